/*
 * Stores configuration data on the device. The policy, the storage figures and the web URLs are
 * each kept as a JSON string in a Preferences DataStore under their own key, and root folders go
 * to a RootFolderSyncer store. Each save maps a domain object to its DTO, encodes it and writes it
 * inside `prefs.edit`. Each read turns the preferences stream into that key's value, decodes it,
 * maps it back to the domain type and converts an IOException into null. `clear` wipes both
 * stores, and this singleton is the one writer through which the repository reaches them.
 */
package com.elrovel.features.configuration.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.config.serializers.LocalPolicyDTO
import app.config.serializers.LocalStorageDTO
import app.sync.RootFolderSyncer
import com.elrovel.features.configuration.data.local.dto.LocalWebUrlsDTO
import com.elrovel.features.configuration.data.local.dto.db.LocalRootFolderDTO
import com.elrovel.features.configuration.data.local.dto.db.toEntity
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.entity.EntityWebUrls
import com.elrovel.utils.AppCoroutineDispatchers
import com.elrovel.common.io
import config.ConfigurationData
import config.StorageData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ConfigurationLocalSource @Inject constructor(
    private val prefs: DataStore<Preferences>,
    private val json: Json,
    private val rootFoldersDao: RootFolderSyncer,
    private val dispatchers: AppCoroutineDispatchers
) {

    /**
     * Preferences are cleared before root folders. If the edit throws, the folder delete is never
     * reached.
     */
    suspend fun clear() {
        prefs.edit { it.clear() }
        withContext(dispatchers.io()) {
            rootFoldersDao.deleteAll()
        }
    }

    suspend fun saveConfiguration(
        configuration: ConfigurationData
    ) {
        // Encoding happens inside the edit block, so the key is written only when encoding
        // succeeds. An exception aborts the edit and keeps the previous stored value.
        prefs.edit { preferences ->
            withContext(dispatchers.io()) {
                val key = stringPreferencesKey(POLICY_KEY)
                val value = json.encodeToString(
                    LocalPolicyDTO.serializer(), LocalPolicyDTO(
                        hasMediaBackup = configuration.hasMediaBackup,
                        hasMedia = configuration.hasMedia,
                        hasAlbum = configuration.hasAlbum,
                        hasWebDav = configuration.hasWebDav,
                        hasComputerBackup = configuration.hasComputerBackup,
                        allowShare = configuration.allowShare,
                        allowShareOfficeOnline = configuration.allowShareOfficeOnline,
                        hasRecycleBin = configuration.hasRecycleBin,
                        hasShareBankIdAuth = configuration.hasShareBankIdAuth,
                        showHiddenFiles = configuration.showHiddenFiles
                    )
                )
                preferences[key] = value
            }
        }
    }

    suspend fun saveStorage(storage: StorageData) {
        prefs.edit { preferences ->
            withContext(dispatchers.io()) {
                val key = stringPreferencesKey(STORAGE_KEY)
                val value = json.encodeToString(
                    LocalStorageDTO.serializer(), LocalStorageDTO(
                        size = storage.size,
                        available = storage.available,
                        used = storage.used,
                        reserved = storage.reserved,
                        totalUsed = storage.totalUsed
                    )
                )
                preferences[key] = value
            }
        }
    }

    /**
     * The arguments are positional, so their order must match LocalWebUrlsDTO's constructor. If
     * parameters share a type, reordering them would swap URLs with no error.
     */
    suspend fun saveWebUrls(urls: EntityWebUrls) {
        prefs.edit { preferences ->
            withContext(dispatchers.io()) {
                val key = stringPreferencesKey(WEB_URLS_KEY)
                val value = json.encodeToString(
                    LocalWebUrlsDTO.serializer(), LocalWebUrlsDTO(
                        urls.filesUrl,
                        urls.backupUrl,
                        urls.commonUrl,
                        urls.accountUrl,
                        urls.settingsUrl,
                        urls.backupManagementUrl,
                        urls.syncManagementUrl,
                        urls.supportUrl,
                        urls.wopiUrl,
                        urls.partnerUrl,
                        urls.retailerUrl
                    )
                )
                preferences[key] = value
            }
        }
    }

    suspend fun saveRootFolders(folders: List<EntityRootFolder>) {
        withContext(dispatchers.io()) {
            // The current rows are read on the same IO context so that syncRootFolders gets both
            // the old and the new lists.
            val existing = rootFoldersDao.getAll()
            val entities = folders.map {
                // Arguments are positional and must keep LocalRootFolderDTO's parameter order. The
                // folder type is stored as its `value`, not as the enum itself.
                LocalRootFolderDTO(
                    it.id,
                    it.path,
                    it.rootFolderType.value,
                    it.name,
                    it.size,
                    it.created,
                    it.modified,
                    it.uploaded,
                    it.accessed,
                    it.flags,
                    it.ownerId
                )
            }
            // Replaces the stored root folders with the new ones in a single transaction
            rootFoldersDao.syncRootFolders(existing, entities)
        }
    }

    /**
     * The flow emits again after every DataStore change, not only changes to this key, so
     * collectors can see the same configuration several times. A missing key yields null, not an
     * error.
     */
    fun getConfiguration(): Flow<ConfigurationData?> {
        val key = stringPreferencesKey(POLICY_KEY)

        return prefs.data.map { it[key] }
            .map {
                if (it != null) {
                    withContext(dispatchers.io()) {
                        // A malformed string throws a serialization exception, which is not an
                        // IOException, so the catch below rethrows it to the collector.
                        json.decodeFromString(LocalPolicyDTO.serializer(), it)
                    }
                } else {
                    null
                }
            }
            .map { dto ->
                dto?.let {
                    ConfigurationData(
                        hasMediaBackup = it.hasMediaBackup,
                        hasMedia = it.hasMedia,
                        hasAlbum = it.hasAlbum,
                        hasWebDav = it.hasWebDav,
                        hasComputerBackup = it.hasComputerBackup,
                        allowShare = it.allowShare,
                        allowShareOfficeOnline = it.allowShareOfficeOnline,
                        hasRecycleBin = it.hasRecycleBin,
                        hasShareBankIdAuth = it.hasShareBankIdAuth,
                        showHiddenFiles = it.showHiddenFiles
                    )
                }
            }
            .catch { exception ->
                if (exception is IOException) {
                    // A read failure becomes a single null. The upstream has ended by then, so the
                    // flow completes after this value and stops following later changes.
                    emit(null)
                } else {
                    throw exception
                }
            }
    }

    /**
     * Follows the same steps as getConfiguration for the storage key, with the same null on a
     * missing key, re-emission on any preference change and completion after an IOException.
     */
    fun getStorage(): Flow<StorageData?> {
        val key = stringPreferencesKey(STORAGE_KEY)

        return prefs.data.map { it[key] }
            .map {
                if (it != null) {
                    withContext(dispatchers.io()) {
                        json.decodeFromString(LocalStorageDTO.serializer(), it)
                    }
                } else {
                    null
                }
            }
            .map { dto ->
                dto?.let {
                    StorageData(
                        size = it.size,
                        available = it.available,
                        used = it.used,
                        reserved = it.reserved,
                        totalUsed = it.totalUsed
                    )
                }
            }
            .catch { exception ->
                if (exception is IOException)
                    emit(null)
                else
                    throw exception
            }
    }

    /**
     * Each emission from the folder store is converted row by row to domain entities. No error
     * handling is applied here, so failures reach the collector.
     */
    fun getRootFolders(): Flow<List<EntityRootFolder>> =
        rootFoldersDao.observeAll().map { folders -> folders.map { it.toEntity() } }

    /**
     * These strings are also the stored key names. Changing one leaves data saved under the old
     * name unread.
     */
    private companion object {
        const val POLICY_KEY = "POLICY_KEY"
        const val STORAGE_KEY = "STORAGE_KEY"
        const val WEB_URLS_KEY = "WEB_URLS_KEY"
    }
}
