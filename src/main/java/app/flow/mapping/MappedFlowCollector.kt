/*
 * Adapts values from upstream flows into what several view models and collectors need, with one
 * collector class serving many separate steps. Each instance gets a mapping number that picks a
 * branch in emit, a downstream target that receives the outcome, and a captured object that
 * supplies context such as a view model, a path, a string or a flag. Most branches transform the
 * incoming value and emit it to a downstream FlowCollector. A few instead write to a
 * SavedStateHandle, call view model methods or post navigation. The casts in each branch fix the
 * types that mapping expects, so all three constructor arguments must match the mapping chosen at
 * creation.
 */
package app.flow.mapping

import android.provider.MediaStore
import androidx.lifecycle.SavedStateHandle
import com.elrovel.AppDirections
import com.elrovel.common.domain.file.IExtractFileInteractor.ExtractFilesResult
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.auth.domain.entity.EntityAuthInfo
import com.elrovel.features.auth.domain.entity.EntityUser
import com.elrovel.features.auth.domain.entity.EntityUserInfo
import com.elrovel.features.backup.data.local.media.ILocalMediaStoreSource
import com.elrovel.features.backup.data.local.media.LocalMediaStoreSource
import com.elrovel.features.backup.domain.entity.EntityExternalVolume
import com.elrovel.features.favorites.view.FavoritesViewModel
import com.elrovel.features.files.domain.files.IFilesInteractor
import com.elrovel.features.files.view.FilesViewModel
import com.elrovel.features.main.view.activity.MainViewModel
import com.elrovel.features.main.view.fragment.MainFragmentViewModel
import com.elrovel.features.media.media_content.view.MediaContentViewModel
import com.elrovel.features.more.computer_backup.view.ComputerBackupViewModel
import com.elrovel.features.more.public_links.view.PublicLinksViewModel
import com.elrovel.features.scan.view.scan.NewScanViewModel
import com.elrovel.features.selectdestination.view.SelectDestinationViewModel
import com.elrovel.features.upload.view.UploadViewModel
import com.elrovel.features.files.domain.files.IFilesInteractor.MoveFileResult.Success as MoveFileSuccess
import progress.UploadProgress
import kotlin.NoWhenBranchMatchedException
import com.elrovel.features.backup.domain.entity.EntityBackupItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import logging.Logger3
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import state.UiState
import errors.ErrorCause
import results.EmptyFileSelection
import results.FavoritesResult
import results.ResultFailure
import results.ResultSuccess

/**
 * Flow collector shared by several mapping steps; [mapping] selects the step,
 * [downstream] and [captured] hold the objects that step works with.
 */
class MappedFlowCollector(
    @JvmField val downstream: Any?,
    @JvmField val mapping: Int,
    @JvmField val captured: Any?,
): FlowCollector<Any?> {
    /**
     * Runs once per upstream value, and any downstream emit it awaits suspends the upstream
     * collection with it.
     */
    override suspend fun emit(value: Any?)
    {
        // Mapping numbers not listed as branches, including 5, 16 and 17, fall through to the else
        // branch and are treated as a media store query result.
        when(mapping)
        {
            0->{
                // The upstream must emit a Pair of an optional error cause and an Int, or the cast
                // throws ClassCastException.
                val pair = value as Pair<ErrorCause?,Int>
                // A message is produced only when the Int is zero or negative: (null, 0) gives the
                // first string, (EmptyFileSelection, -1) the second, any other cause the third,
                // and (null, 2) gives null so the downstream can clear a shown message.
                val selectionMessage =
                    if(pair.second<=0){
                        val viewModel = (captured as ComputerBackupViewModel)
                        when(pair.first){
                            null-> viewModel.stringLocalizator.getString(2131951732)
                            EmptyFileSelection-> viewModel.stringLocalizator.getString(2131951766)
                            else-> viewModel.stringLocalizator.getString(2131951835)
                        }
                    } else null
                (downstream as FlowCollector<Any?>).emit(selectionMessage)
            }
            // The incoming value is ignored; the current initial index is first stored in the
            // SavedStateHandle under a fixed key and then emitted to scrollToIndexEvents, so the
            // stored state and the scroll request carry the same index.
            1->{
                val viewModel = (captured as PublicLinksViewModel)
                (downstream as SavedStateHandle)["PublicLinksViewModel.INITIAL_INDEX"] = viewModel.initialIndex.value
                viewModel.scrollToIndexEvents.emit(viewModel.initialIndex.value)
            }
            // Same selection-message rule as mapping 0, with strings taken from
            // PublicLinksViewModel; mappings 2, 7 and 10 share the same string for a null cause.
            2->{
                val pair = value as Pair<ErrorCause?,Int>
                val selectionMessage =
                    if(pair.second<=0){
                        val viewModel=(captured as PublicLinksViewModel)
                        when(pair.first){
                            null-> viewModel.stringLocalizator.getString(2131951763)
                            EmptyFileSelection-> viewModel.stringLocalizator.getString(2131951766)
                            else-> viewModel.stringLocalizator.getString(2131951835)
                        }
                    } else null
                (downstream as FlowCollector<Any?>).emit(selectionMessage)
            }
            3->{
                val fileManipulationState = value as FavoritesResult<*>
                // A success is rebuilt around the captured FilePath instead of its own payload,
                // and a failure is rebuilt with only its error.
                val state:FavoritesResult<*> = when(fileManipulationState){
                    is ResultSuccess<*>-> {
                        ResultSuccess((captured as FilePath),false)
                    }
                    is ResultFailure-> {
                        ResultFailure(fileManipulationState.error)
                    }
                    else-> {
                        // Reached only if the value is a FavoritesResult that is neither
                        // ResultSuccess nor ResultFailure.
                        throw NoWhenBranchMatchedException()
                    }
                }
                (downstream as FlowCollector<Any?>).emit(state)
            }
            // Same selection-message rule as mapping 0, with strings taken from FavoritesViewModel
            // and its own string for a null cause.
            4->{
                val pair = value as Pair<ErrorCause?,Int>
                val selectionMessage =
                    if(pair.second<=0){
                        val viewModel=(captured as FavoritesViewModel)
                        when(pair.first){
                            null-> viewModel.stringLocalizator.getString(2131951762)
                            EmptyFileSelection-> viewModel.stringLocalizator.getString(2131951766)
                            else-> viewModel.stringLocalizator.getString(2131951835)
                        }
                    } else null
                (downstream as FlowCollector<Any?>).emit(selectionMessage)
            }
            6->{
                val extractFilesResult:ExtractFilesResult = value as ExtractFilesResult
                val result:ExtractFilesResult=
                    if(extractFilesResult is ExtractFilesResult.Success){
                        val documentScannerViewModel = captured as NewScanViewModel
                        // Each extracted file is renamed from the current local time: nameWithoutExtension
                        // has no extension and fullName adds ".pdf". Failed results pass through
                        // unchanged.
                        val files = extractFilesResult.files.map {
                            // The scan's file name is built from the current local time
                            val nameFormatter = documentScannerViewModel.scanNameFormatter
                            // The time is read separately for each file inside map, not once per
                            // result.
                            val time: ZonedDateTime = Instant.now().atZone(ZoneId.systemDefault())
                            val name = nameFormatter.stringLocalizator.getString(2131952039, nameFormatter.dateFormatter.format(time))
                            val fileName = Pair(name, name + ".pdf")
                            // copy keeps every other field of the extracted file and replaces only
                            // the two name fields.
                            it.copy(
                                fullName = fileName.second,
                                nameWithoutExtension = fileName.first
                            )
                        }
                        // The renamed files go into a new Success, and the incoming result object
                        // is not modified.
                        ExtractFilesResult.Success(files)
                    } else if(extractFilesResult is ExtractFilesResult.Failed){
                        extractFilesResult
                    }else{
                        throw NoWhenBranchMatchedException()
                    }
                (downstream as FlowCollector<Any?>).emit(result)
            }
            // Same selection-message rule as mapping 0, with strings taken from
            // SelectDestinationViewModel.
            7->{
                val pair = value as Pair<ErrorCause?,Int>
                val selectionMessage =
                    if(pair.second<=0){
                        val viewModel=(captured as SelectDestinationViewModel)
                        when(pair.first){
                            null-> viewModel.stringLocalizator.getString(2131951763)
                            EmptyFileSelection-> viewModel.stringLocalizator.getString(2131951766)
                            else-> viewModel.stringLocalizator.getString(2131951835)
                        }
                    } else null
                (downstream as FlowCollector<Any?>).emit(selectionMessage)
            }
            // Like mapping 1 but for FilesViewModel: the initial index is saved under its own key
            // before being emitted to indexEvents, and the incoming value is ignored.
            8->{
                val filesViewModel=(captured as FilesViewModel)
                (downstream as SavedStateHandle)["FilesViewModel.INITIAL_INDEX"] =
                    filesViewModel.initialIndex.value
                filesViewModel.indexEvents.emit(filesViewModel.initialIndex.value)
            }
            // Here downstream is a FilesViewModel and captured is a String handed on with the
            // current folder id after a successful move.
            9->{
                val result=value
                // On error the view model shows the error and then emits false to globalProgress.
                if(result is IFilesInteractor.MoveFileResult.Error){
                    (downstream as FilesViewModel).showError(result.error)
                    downstream.globalProgress.emit(false)
                }else{
                    // Any result that is neither Error nor Success throws, so every move outcome
                    // must be one of these two.
                    if(result !is MoveFileSuccess){
                        throw NoWhenBranchMatchedException()
                    }
                    // The !! requires a current folder id on success and throws
                    // NullPointerException when there is none.
                    var pathId= (downstream as FilesViewModel).getCurrentFolderId()!!
                    (downstream as FilesViewModel).getIndexAndScrollToFile(captured as String,pathId)
                }
            }
            // Same selection-message rule as mapping 0, with strings taken from FilesViewModel.
            10->{
                val pair = value as Pair<ErrorCause?,Int>
                val selectionMessage =
                    if(pair.second<=0){
                        val viewModel=(captured as FilesViewModel)
                        when(pair.first){
                            null-> viewModel.stringLocalizator.getString(2131951763)
                            EmptyFileSelection-> viewModel.stringLocalizator.getString(2131951766)
                            else-> viewModel.stringLocalizator.getString(2131951835)
                        }
                    } else null
                (downstream as FlowCollector<Any?>).emit(selectionMessage)
            }
            11-> {
                // Merges a user-info result with auth info captured earlier: on success the
                // payload must be non-null and castable to EntityUserInfo, and it is paired with
                // the captured auth data into one EntityUser.
                val fav = value as FavoritesResult<*>
                val fav2 = captured as ResultSuccess<EntityAuthInfo>
                val r = when(fav)
                {
                    is ResultSuccess<*>-> ResultSuccess(EntityUser(fav2.data,fav.data!! as EntityUserInfo),false)
                    is ResultFailure-> ResultFailure(fav.error)
                    else-> throw NoWhenBranchMatchedException()
                }
                (downstream as FlowCollector<Any?>).emit(r)
            }
            // Downstream here is a List of String and captured is MainViewModel.
            12->{
                val entityUser = value as EntityUser
                Logger3.instance.log("handleShareUris $downstream")

                // The navigation action takes the list as an array, and the resulting direction is
                // posted through MainViewModel.
                val upload = AppDirections.actionToUpload(list = (downstream as List<String>).toTypedArray())
                (captured as MainViewModel).postNavigation(upload)
            }
            13->{
                // UiState.Loading (no usable network) maps to a string and every other value to null, so downstream
                // can clear the message.
                var v = if (value == UiState.Loading) (captured as MainFragmentViewModel).stringLocalizator.getString(2131951766) else null
                (downstream as FlowCollector<Any?>).emit(v)
            }
            // Captured is a shared BooleanRef, so the flag persists across emissions.
            14->{
                // The flag is inverted for this call and then cleared. With an initially true
                // flag, the first value calls refresh(false) and every later value calls
                // refresh(true). With an initially false flag, every call passes true.
                val v = !(captured as Ref.BooleanRef).element
                (downstream as MediaContentViewModel).refresh(v)
                (captured as Ref.BooleanRef).element = false
            }
            15->{
                val viewModel = (captured as UploadViewModel)
                val progress = value as UploadProgress
                // uploadedBytes accumulates across emissions; getAndAdd adds this chunk before the
                // total is read back for the percentage.
                viewModel.uploadedBytes.getAndAdd(progress.bytes)
                // The percentage is truncated toward zero: 512 of 2048 bytes gives 25, and 2047 of
                // 2048 gives 99. A total of zero or less yields 0 instead of dividing by it.
                val percentage =
                    if (viewModel.totalContentLength > 0) (viewModel.uploadedBytes.get() * 100f / viewModel.totalContentLength).toInt()
                    else 0
                (downstream as FlowCollector<Any?>).emit(percentage)
            }
            18->{
                // The volume name must be non-null, since the !! throws NullPointerException on
                // null.
                val volume = (value as String?)!!
                // MediaStore.getVersion reads the media store version for the context's primary
                // external volume, and each emitted volume name is paired with it.
                val volumeVersion = MediaStore.getVersion((captured as LocalMediaStoreSource).context)
                (downstream as FlowCollector<Any?>).emit(
                    EntityExternalVolume(
                        volume,
                        volumeVersion
                    )
                )
            }
            else -> {
                // A null list means the media store gave no result and maps to NoPermission. A
                // non-null list becomes Success only while this coroutine is still active;
                // otherwise it maps to Canceled.
                val mediaResult = value as List<*>?
                val result:ILocalMediaStoreSource.MediaResult =
                    if(mediaResult!=null){
                        if (currentCoroutineContext().isActive){
                            // The captured flag's value at this moment is passed along with the
                            // items into Success.
                            ILocalMediaStoreSource.MediaResult.Success(mediaResult as List<EntityBackupItem>,(captured as Ref.BooleanRef).element)
                        }else{
                            ILocalMediaStoreSource.MediaResult.Canceled
                        }
                    }else{
                        ILocalMediaStoreSource.MediaResult.NoPermission
                    }
                (downstream as FlowCollector<Any?>).emit(result)
            }
        }

    }
}
