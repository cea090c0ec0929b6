package com.elrovel.features.configuration.data.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.elrovel.features.configuration.domain.entity.EntityWebUrls
import com.elrovel.utils.AppCoroutineDispatchers
import dao.RootFoldersDao
import dto.ConfigurationDto
import dto.StorageDto
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import config.ConfigurationData
import config.StorageData

class ConfigurationLocalSource(
    private val prefs: DataStore<Preferences>,
    private val json: Json,
    private val rootFoldersDao: RootFoldersDao,
    private val dispatchers: AppCoroutineDispatchers,
) {

    /**
     * Preferences are cleared before the folder rows. If the edit throws, the rows are kept.
     */
    suspend fun clear() {
        prefs.edit {
            it.clear()
        }
        withContext(dispatchers.io) {
            rootFoldersDao.deleteAll()
        }
    }


    // The configuration is stored as JSON and decoded off the caller's thread.
    fun getConfiguration() = prefs.data
        .map { it.policies }
        .map { value ->
            value?.let {
                // A missing stored value stays null and is not decoded.
                withContext(dispatchers.computation) {
                    // A decode error, or any upstream error, is caught below and becomes one null,
                    // after which the flow completes.
                    json.decodeFromString<ConfigurationData>(it)
                }
            }
        }
        .map { it?.toEntity() }
        .catch { emit(null) }


    /**
     * Same pattern as getConfiguration: null when nothing is stored or the stored value cannot be
     * decoded.
     */
    fun getStorage() = prefs.data
        .map { it.storage }
        .map { value ->
            value?.let {
                withContext(dispatchers.computation) {
                    json.decodeFromString<StorageData>(it)
                }
            }
        }
        .map { it?.toEntity() }
        .catch { emit(null) }


    fun getRootFolders() = rootFoldersDao.loadAll()
        .map { folders -> folders.map { it.toEntity() } }

    suspend fun saveConfiguration(configuration: ConfigurationDto) {
        prefs.edit {
            it.saveConfigurationEntries(configuration, json)
        }
    }

    suspend fun saveStorage(storage: StorageDto) {
        prefs.edit {
            it.saveStorageEntries(storage, json)
        }
    }

    suspend fun saveWebUrls(webUrls: EntityWebUrls) {
        prefs.edit {
            it.saveWebUrlsEntries(webUrls, json)
        }
    }

    suspend fun saveRootFolders(
        rootFolders: List<RootFolderEntity>,
    ) {
        // Only the DAO call is moved to io. The DataStore edits here suspend without that switch.
        withContext(dispatchers.io) {
            rootFoldersDao.insertAll(rootFolders)
        }
    }

}
