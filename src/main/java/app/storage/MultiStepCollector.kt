/*
 * Handles each flow value in one of five ways chosen by tag, casting target, input and owner to
 * that branch's types. All tags except 1 forward a derived value to target as a downstream
 * FlowCollector. Tag 1 updates an ElrovelCloudProvider instead and emits nothing. Tag 0 logs a
 * download result and removes the file on failure, tag 2 stores a row count and builds a
 * search-count string, tag 3 picks an empty-state message, and the default stores a signed-in user
 * unless its id conflicts.
 */
package app.storage

import androidx.lifecycle.SavedStateHandle
import app.auth.AuthUserMismatch
import logging.Logger3 as Logger
import com.elrovel.features.files.domain.files.IFilesInteractor.UploadFolderResult
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.auth.domain.entity.EntityUser
import com.elrovel.features.auth.domain.entity.EntityUserInfo
import com.elrovel.features.auth.domain.interactor.IAuthInteractor
import com.elrovel.features.auth.domain.interactor.AuthInteractor
import com.elrovel.features.download.domain.DownloadInteractor
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.view.FilesViewModel
import com.elrovel.features.media.media_content.view.MediaContentViewModel
import com.elrovel.features.media.view.dto.MediaType
import com.elrovel.features.saf.ElrovelCloudProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlin.Pair
import errors.ErrorCause
import results.EmptyFileSelection
import results.FavoritesResult
import results.ResultSuccess

/** Flow collector whose handling of each value is selected by [tag]. */
class MultiStepCollector(
    val target: Any?,
    val input: Any?,
    val owner: Any?,
    val tag: Int,
) : FlowCollector<Any?> {

    /**
     * Constructor arguments that don't match tag throw ClassCastException only when a value is
     * emitted, not when the collector is built.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (tag) {
            0 -> {
                val source = value as FavoritesResult<*>
                val logger = Logger.instance
                logger.debug("downloadFile res:$source")
                val emitter = target as FlowCollector<Any?>
                // Any result other than ResultSuccess removes the file at owner's path through the
                // interactor in input. The failed result is still forwarded afterwards.
                if (source !is ResultSuccess<*>) {
                    logger.debug("downloadFile ${source.error}")
                    DownloadInteractor.removeFileByPath(owner as FilePath, input as DownloadInteractor)
                }
                emitter.emit(source)
            }
            1 -> {
                val result = value as com.elrovel.features.files.domain.files.IFilesInteractor.FileResult
                val logger = Logger.instance
                logger.tag("ElrovelCloudProvider")
                logger.info("save file in openDocument $result")
                val provider = target as ElrovelCloudProvider
                // The document key in input is dropped from openedDocuments, and then the parent
                // folder of the saved file is notified with true.
                provider.openedDocuments.remove(input as String)
                provider.notifyFolderChanged((owner as EntityFile).parentId, true)
            }
            2 -> {
                val count = (value as Number).toInt()
                val handle = input as SavedStateHandle
                // The count is written to the handle before the text is built, so it is stored
                // even when the emitted text is null.
                handle["FilesViewModel.TOTAL_ROW_COUNT"] = count
                val criteria = handle.get<CharSequence>("FilesViewModel.SEARCH_CRITERIA")
                // Only a non-empty search criteria produces text, formatted with count. A null or
                // empty criteria emits null.
                val text = if (criteria != null && criteria.length != 0) {
                    (owner as FilesViewModel).stringLocalizator.getString(2131952041, count)
                } else {
                    null
                }
                (target as FlowCollector<Any?>).emit(text)
            }
            3 -> {
                val pair = value as Pair<ErrorCause?, Number>
                // Any positive count emits null. For example, (null, 3) emits null, while (null,
                // 0) emits the photos or other-media message depending on the saved media type.
                val text = if (pair.second.toInt() > 0) {
                    null
                } else {
                    val viewModel = owner as MediaContentViewModel
                    val error = pair.first
                    if (error == null) {
                        if ((input as SavedStateHandle).get<MediaType>("MediaContentViewModel.Media_Type") == MediaType.Photos) {
                            viewModel.stringLocalizator.getString(2131951927)
                        } else {
                            viewModel.stringLocalizator.getString(2131951928)
                        }
                    } else if (error == EmptyFileSelection) {
                        viewModel.stringLocalizator.getString(2131951766)
                    } else {
                        viewModel.stringLocalizator.getString(2131951835)
                    }
                }
                (target as FlowCollector<Any?>).emit(text)
            }
            else -> {
                val info = value as EntityUserInfo?
                val result = input as FavoritesResult<*>
                val emitter = target as FlowCollector<Any?>
                // A different signed-in user than the stored one is reported without saving
                val authResult = run {
                    // When info is null the comparison is skipped and the user is stored.
                    if (info != null) {
                        val userId = info.userId
                        val currentUser = (result as ResultSuccess<*>).data as EntityUser?
                        val currentUserId = currentUser?.userInfo?.userId
                        // If the stored user is null, its id is null too, so any non-null userId
                        // counts as a mismatch and nothing is saved.
                        if (userId != currentUserId) {
                            return@run AuthUserMismatch
                        }
                    }
                    val repository = (owner as AuthInteractor).authRepository
                    // This requires input to be a ResultSuccess carrying a non-null EntityUser,
                    // otherwise the cast or the !! throws.
                    val user = (result as ResultSuccess<*>).data!! as EntityUser
                    repository.storeUser(user)
                    // Success wraps the same user that was just stored.
                    IAuthInteractor.AuthResult.Success((result as ResultSuccess<*>).data as EntityUser)
                }
                emitter.emit(authResult)
            }
        }
    }
}
