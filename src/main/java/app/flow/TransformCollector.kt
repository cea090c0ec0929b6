/*
 * Adapts values flowing into a downstream FlowCollector, with one integer fixed at construction
 * deciding whether each value is mapped, filtered or passed through. Each emit casts the untyped
 * value to the type its selector expects, then emits a transformed value, emits the value
 * unchanged, or drops it. No state is kept between calls beyond the two constructor fields, so an
 * instance's behaviour never changes after it is built.
 */
package app.flow

import app.extensions.BackupItemMapper
import logging.Logger3
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.elrovel.features.auth.data.local.dto.LocalAuthInfo
import com.elrovel.features.auth.data.local.dto.LocalUserInfo
import com.elrovel.features.auth.domain.entity.EntityAuthInfo
import com.elrovel.features.auth.domain.entity.EntityUserInfo
import entity.LocalBackupItemRow
import backupstate.BackupState
import backupstate.BackupStateCancelled
import backupstate.BackupStateDone
import backupstate.BackupStateFailed
import backupstate.BackupStateIdle
import backupstate.BackupStateRunning
import backupstate.BackupStateSkipped
import com.elrovel.features.configuration.domain.interactor.IConfigurationInteractor
import com.elrovel.features.share.domain.IShareInteractor
import com.elrovel.features.share.domain.entity.EntityFileShare
import kotlinx.coroutines.flow.FlowCollector
import results.FavoritesResult
import results.ResultFailure
import results.ResultSuccess

/**
 * Collector shared by several inlined filter/map operators; [selector] picks
 * which transformation is applied before the value is passed to [downstream].
 */
class TransformCollector(
    private val downstream: FlowCollector<Any?>,
    private val selector:   Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Dispatch happens on every emission; any selector not matched below, including negatives
        // or numbers above 25, falls into the Pair branch at the end.
        when (selector) {
            // ShareInteractor.deleteFileShare(): map the remote result
            0 -> {
                // A failure carrying a null error throws NullPointerException from !! instead of
                // emitting anything.
                val result: IShareInteractor.DeleteFileShareResult = when (val response = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IShareInteractor.DeleteFileShareResult.Success
                    is ResultFailure -> IShareInteractor.DeleteFileShareResult.Error(response.error!!)
                }
                downstream.emit(result)
            }

            // ShareInteractor.getFileShare(): map the remote result
            1 -> {
                // Success needs non-null data that is an EntityFileShare; otherwise !! or the cast
                // throws and nothing reaches downstream.
                val result: IShareInteractor.GetFileShareResult = when (val response = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IShareInteractor.GetFileShareResult.Success(response.data!! as EntityFileShare)
                    is ResultFailure -> IShareInteractor.GetFileShareResult.Error(response.error!!)
                }
                downstream.emit(result)
            }

            // ShareInteractor.updateFileShare(): map the remote result
            2 -> {
                val result: IShareInteractor.UpdateFileShareResult = when (val response = value as FavoritesResult<*>) {
                    is ResultSuccess<*> -> IShareInteractor.UpdateFileShareResult.Success(response.data!! as EntityFileShare)
                    is ResultFailure -> IShareInteractor.UpdateFileShareResult.Error(response.error!!)
                }
                downstream.emit(result)
            }

            // Scroll / initial index filters: only non-negative indices pass
            3, 10, 11, 16 -> {
                // The original Number is forwarded, not its Int conversion: -1 is dropped, while 0
                // and 5 pass.
                if ((value as Number).toInt() >= 0) downstream.emit(value)
            }

            // Boolean filters: only true passes
            4, 6, 7, 8, 9, 17, 20, 21, 22 -> {
                // A false value is dropped silently, so downstream only ever sees true; a null
                // value makes the cast throw.
                if (value as Boolean) downstream.emit(value)
            }

            // filterNotNull
            5 -> {
                if (value != null) downstream.emit(value)
            }

            // AuthLocalSource.getAuthInfo()
            12 -> {
                val result = value as LocalAuthInfo?
                Logger3.instance.log("getAuthInfo tokenType=${result?.tokenType}")
                // A stored record equal to the default instance counts as no auth, so downstream
                // gets null both when nothing is stored and when only defaults are.
                val data = if (result != null && result != LocalAuthInfo.getDefaultInstance())
                    EntityAuthInfo(result.accessToken, result.tokenType) else null

                downstream.emit(data)
            }

            // AuthLocalSource.getUserInfo()
            13 -> {
                val result = value as LocalUserInfo?
                Logger3.instance.log("getUserInfo $result")
                // Same rule as selector 12: a null or default-instance record becomes null rather
                // than an entity.
                val data = if (result != null && result != LocalUserInfo.getDefaultInstance())
                    EntityUserInfo(result.webUrlApi, result.userId) else null

                downstream.emit(data)
            }

            // MediaHintRepository.getMediaHintAboutEnablingBackupShown(): read the stored flag
            14 -> {
                // Preferences returns null when the key was never written, so this can emit null;
                // selector 15 is the step that maps such a null to false.
                downstream.emit((value as Preferences)[booleanPreferencesKey("MEDIA_HINT_SHOWN")])
            }

            // MediaHintInteractor.getMediaHintAboutEnablingBackupShown(): missing flag means false
            15 -> {
                // Null becomes false and a stored true or false passes as is, so downstream always
                // receives a non-null Boolean.
                downstream.emit((value as Boolean?) ?: false)
            }

            // MediaContentViewModel: only successful root folder results pass
            18 -> {
                // Unlike selector 19, this checks the type first, so other RootFoldersResult
                // variants are dropped instead of throwing.
                if (value is IConfigurationInteractor.RootFoldersResult.Success) downstream.emit(value)
            }

            // MediaContentViewModel: unwrap the root folders of a successful result
            19 -> {
                // The cast is unchecked, so any value that is not a Success throws
                // ClassCastException here.
                downstream.emit((value as IConfigurationInteractor.RootFoldersResult.Success).rootFolders)
            }

            // BackupRepository.doSync(): only these states pass
            23 -> {
                val state = value as BackupState
                // Any BackupState outside these six types is dropped and never reaches downstream.
                if (state is BackupStateDone || state is BackupStateFailed || state is BackupStateCancelled ||
                    state is BackupStateSkipped || state is BackupStateIdle || state is BackupStateRunning
                ) {
                    downstream.emit(value)
                }
            }

            // LocalBackupDBSource.getItemByContentUri()
            24 -> {
                // A missing row is forwarded as null rather than mapped.
                val row = value as LocalBackupItemRow?
                downstream.emit(if (row != null) BackupItemMapper.toEntity(row) else null)
            }

            // LocalBackupDBSource.loadAllItemsWithoutState()
            25 -> {
                // A null list is emitted as null and an empty list as an empty list; rows are
                // mapped one by one in their original order.
                @Suppress("UNCHECKED_CAST")
                val rows = value as List<LocalBackupItemRow>?
                downstream.emit(rows?.map { BackupItemMapper.toEntity(it) })
            }

            // ConflatedEventBus: emit the pair's second value when present
            else -> {
                // The value must be a Pair and only its second element is used: Pair(a, b) emits
                // b, while Pair(a, null) emits nothing.
                val second = (value as Pair<*, *>).second
                if (second != null) downstream.emit(second)
            }
        }
    }

}
