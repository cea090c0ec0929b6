/*
 * Converts each value in a flow and passes it to a downstream collector, using one of 29
 * conversions chosen by an integer fixed when the collector is built. Depending on the mode, a
 * value is read from a DataStore Preferences snapshot by key, a stored DTO is copied into a domain
 * entity, data is wrapped in ResultSuccess, a FavoritesResult is rewrapped as an
 * interactor-specific success or error, or a value is forwarded only if it passes a check. Each
 * call casts its input to the type its mode expects, so a value of another type makes emit throw.
 * Each call emits at most once.
 */
package app.flow.operators

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import account.AccountType
import config.ConfigurationData
import config.StorageData
import app.config.serializers.LocalPolicyDTO
import app.config.serializers.LocalStorageDTO
import com.elrovel.features.backup.data.local.store.dto.LocalExternalVolumesDTO
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import com.elrovel.features.configuration.data.local.dto.db.LocalRootFolderDTO
import com.elrovel.features.configuration.domain.entity.EntityRootFolder
import com.elrovel.features.configuration.domain.entity.EntityWebUrls
import com.elrovel.features.configuration.domain.entity.RootFolderType
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor
import com.elrovel.features.more.computer_backup.domain.IBackupClientInteractor
import com.elrovel.features.more.computer_backup.domain.entity.EntityBackupClients
import com.elrovel.features.more.settings.data.local.dto.LocalAccountDTO
import com.elrovel.features.more.settings.domain.IAccountInteractor
import com.elrovel.features.more.settings.domain.entity.EntityAccountInfo
import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.Instant
import results.FavoritesResult
import results.ResultFailure
import results.ResultSuccess

/**
 * Collector that maps or filters each value before passing it on to [downstream];
 * [mode] selects which transformation is applied.
 */
class TransformingCollector(
    private val downstream: FlowCollector<Any?>,
    private val mode: Int
) : FlowCollector<Any?> {

    /**
     * Modes 0 to 28 have their own branches. Any other value, negative ones included, reaches the
     * final branch, which reads MEDIA_UPLOAD_KEY.
     */
    override suspend fun emit(value: Any?) {
        when (mode) {
            // Indexing Preferences with a key that has no stored value yields null, so this mode
            // and the other key-reading modes pass null downstream rather than skipping the emit.
            0 -> downstream.emit((value as Preferences)[intPreferencesKey("VOLUME_OS_VERSION_KEY")])
            1 -> downstream.emit((value as Preferences)[stringPreferencesKey("VOLUME_SET_KEY")])
            2 -> {
                // A null DTO, or one whose set is null, emits null rather than an empty set. toSet
                // removes entities that are equal under EntityExternalVolume's equality.
                val volumes = (value as LocalExternalVolumesDTO?)?.set
                    ?.map { volume -> EntityExternalVolume(volume.name, volume.version) }
                    ?.toSet()
                downstream.emit(volumes)
            }
            3 -> downstream.emit((value as Preferences)[longPreferencesKey("LAST_TIME_FULL_SYNC_KEY")])
            4 -> {
                // Both branches use !!, so a success with null data or a failure with a null error
                // throws instead of emitting. Mode 19 differs here: it lets a null success
                // through.
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IBackupClientInteractor.BackupClientsResult.Success(
                        result.data!! as EntityBackupClients
                    )
                    is ResultFailure -> IBackupClientInteractor.BackupClientsResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            5 -> {
                // Only non-negative scroll indices are passed on
                if ((value as Number).toInt() >= 0) {
                    downstream.emit(value)
                }
            }
            6 -> {
                // Only true is forwarded and false is silently dropped. A null input throws at the
                // cast. Modes 7 and 27 behave the same way.
                if (value as Boolean) {
                    downstream.emit(value)
                }
            }
            7 -> {
                if (value as Boolean) {
                    downstream.emit(value)
                }
            }
            // The configuration is wrapped as a success even when it is null. The second argument
            // is always false here.
            8 -> downstream.emit(ResultSuccess(value as ConfigurationData?, false))
            9 -> downstream.emit(ResultSuccess(value as StorageData?, false))
            // The value is compared after toLong, which truncates. For example, 5 gives true,
            // while 0, -3 and 0.9 all give false.
            10 -> downstream.emit((value as Number).toLong() > 0L)
            11 -> downstream.emit((value as Preferences)[stringPreferencesKey("POLICY_KEY")])
            12 -> {
                // A null policy produces null. Otherwise the flags are passed by position, so
                // their order must match ConfigurationData's constructor parameters.
                val policy = value as LocalPolicyDTO?
                val configuration = if (policy != null) {
                    ConfigurationData(
                        policy.hasMediaBackup,
                        policy.hasMedia,
                        policy.hasAlbum,
                        policy.hasWebDav,
                        policy.hasComputerBackup,
                        policy.allowShare,
                        policy.allowShareOfficeOnline,
                        policy.hasRecycleBin,
                        policy.hasShareBankIdAuth,
                        policy.showHiddenFiles
                    )
                } else {
                    null
                }
                downstream.emit(configuration)
            }
            // An empty list maps to an empty list. The order of the folders is kept.
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val folders = (value as List<LocalRootFolderDTO>).map { dto ->
                    val type = when (dto.rootFolderType) {
                        0 -> RootFolderType.Files
                        1 -> RootFolderType.Common
                        2 -> RootFolderType.Backup
                        3 -> RootFolderType.PhoneBackup
                        else -> RootFolderType.Other(dto.rootFolderType)
                    }
                    // Fields are passed by position, so their order must match EntityRootFolder's
                    // constructor.
                    EntityRootFolder(
                        dto.path,
                        type,
                        dto.id,
                        dto.name,
                        dto.size,
                        dto.created,
                        dto.modified,
                        dto.uploaded,
                        dto.accessed,
                        dto.flags,
                        dto.ownerId
                    )
                }
                downstream.emit(folders)
            }
            14 -> downstream.emit((value as Preferences)[stringPreferencesKey("STORAGE_KEY")])
            15 -> {
                // As in mode 12, null maps to null. Non-null input is copied positionally into
                // StorageData, in this order: size, available, used, reserved, totalUsed.
                val storage = value as LocalStorageDTO?
                val data = if (storage != null) {
                    StorageData(storage.size, storage.available, storage.used, storage.reserved, storage.totalUsed)
                } else {
                    null
                }
                downstream.emit(data)
            }
            // Same wrapping as modes 8 and 9, applied to account info, with the flag again false.
            16 -> downstream.emit(ResultSuccess(value as EntityAccountInfo?, false))
            17 -> downstream.emit((value as Preferences)[stringPreferencesKey("ACCOUNT_INFO_KEY")])
            18 -> {
                val dto = value as LocalAccountDTO?
                val info = if (dto != null) {
                    // Both timestamps go through epoch milliseconds, so any precision finer than a
                    // millisecond is lost. The flags integer is wrapped in AccountType. A null DTO
                    // emits null.
                    EntityAccountInfo(
                        dto.id,
                        dto.company,
                        Instant.ofEpochMilli(dto.created.toEpochMilliseconds()),
                        dto.email,
                        dto.firstName,
                        dto.lastName,
                        AccountType(dto.flags),
                        dto.isAdmin,
                        Instant.ofEpochMilli(dto.lastLogin.toEpochMilliseconds()),
                        dto.reservedSpaceSize,
                        dto.username,
                        dto.friendlyUsername,
                        dto.SSN,
                        dto.commonRootPermission
                    )
                } else {
                    null
                }
                downstream.emit(info)
            }
            19 -> {
                // Success data may be null and is passed on as Success(null). A null error on
                // failure still throws through !!. Mode 20 is identical.
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IAccountInteractor.AccountInfoResult.Success(
                        result.data as EntityAccountInfo?
                    )
                    is ResultFailure -> IAccountInteractor.AccountInfoResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            20 -> {
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IAccountInteractor.AccountInfoResult.Success(
                        result.data as EntityAccountInfo?
                    )
                    is ResultFailure -> IAccountInteractor.AccountInfoResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            21 -> {
                // Null success data is replaced by a default ConfigurationData(), so downstream
                // never receives a null configuration. The result's synced value is carried over
                // as it is.
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IConfigurationInteractor.ConfigurationResult.Success(
                        result.data as ConfigurationData? ?: ConfigurationData(),
                        result.synced
                    )
                    is ResultFailure -> IConfigurationInteractor.ConfigurationResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            22 -> {
                // Unlike the nullable mappings in modes 23 and 26, a success with null data throws
                // through !! here. The list is cast without checking its element types.
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> {
                        @Suppress("UNCHECKED_CAST")
                        IConfigurationInteractor.RootFoldersResult.Success(
                            result.data!! as List<EntityRootFolder>
                        )
                    }
                    is ResultFailure -> IConfigurationInteractor.RootFoldersResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            23 -> {
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IConfigurationInteractor.StorageResult.Success(
                        result.data as StorageData?
                    )
                    is ResultFailure -> IConfigurationInteractor.StorageResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            24 -> {
                // This matches mode 21 except that synced is always set to true, whatever the
                // incoming result says.
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IConfigurationInteractor.ConfigurationResult.Success(
                        result.data as ConfigurationData? ?: ConfigurationData(),
                        true
                    )
                    is ResultFailure -> IConfigurationInteractor.ConfigurationResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            25 -> {
                // This matches mode 23: nullable storage data on success, and the error required
                // to be non-null on failure.
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IConfigurationInteractor.StorageResult.Success(
                        result.data as StorageData?
                    )
                    is ResultFailure -> IConfigurationInteractor.StorageResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            26 -> {
                // Web URLs may be null on success and are wrapped as they are. A failure without
                // an error throws through !!.
                val mapped = when (val result = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IConfigurationInteractor.WebUrlsResult.Success(
                        result.data as EntityWebUrls?
                    )
                    is ResultFailure -> IConfigurationInteractor.WebUrlsResult.Error(result.error!!)
                }
                downstream.emit(mapped)
            }
            27 -> {
                if (value as Boolean) {
                    downstream.emit(value)
                }
            }
            // This reads a boolean key, so an absent key emits null rather than false. The final
            // branch does the same for MEDIA_UPLOAD_KEY.
            28 -> downstream.emit((value as Preferences)[booleanPreferencesKey("INCLUDE_VIDEOS_KEY")])
            else -> downstream.emit((value as Preferences)[booleanPreferencesKey("MEDIA_UPLOAD_KEY")])
        }
    }
}
