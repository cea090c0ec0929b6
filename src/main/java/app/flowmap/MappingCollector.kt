/*
 * Adapts one upstream flow to the value type a caller expects, using an integer mode fixed at
 * construction to pick the single conversion applied to every value passed to emit. The
 * conversions fall into groups: reading one key from a Preferences snapshot, replacing a null with
 * a default, filtering values out, sorting a file list, unwrapping a DataStore state, and
 * translating a FavoritesResult into a success or error type of the favorites, files, empty-file
 * or share interactors. Nothing is stored between calls, so each emission is converted on its own
 * and either passed on once or dropped.
 */
package app.flowmap

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import com.elrovel.common.domain.file.entity.FilePath
import com.elrovel.features.favorites.domain.IFavoritesInteractor
import com.elrovel.features.files.domain.entity.EntityFile
import com.elrovel.features.files.domain.files.IFilesInteractor
import com.elrovel.features.saf.domain.IEmptyFileInteractor
import com.elrovel.features.share.domain.IShareInteractor
import com.elrovel.features.share.domain.entity.EntityFileShare
import app.datastore.internal.FinalFailure
import app.datastore.internal.ReadFailure
import app.datastore.internal.VersionedState as StoreState
import app.datastore.internal.IndexedValue as StoredValue
import app.datastore.internal.UninitializedState
import app.storage.IntValue
import index.FileIndex
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger
import sorting.SortComparator
import results.FavoritesResult
import results.ResultFailure
import results.ResultSuccess

/**
 * A [FlowCollector] that maps or filters every emitted value according to [mode] and sends the
 * result to [downstream].
 */
class MappingCollector<T, R>(
    val downstream: FlowCollector<R>,
    val mode: Int,
) : FlowCollector<T> {
    /**
     * Each call runs exactly one branch, chosen by mode. A value whose runtime type does not match
     * that branch fails its cast with ClassCastException before anything reaches downstream. Any
     * mode outside 0 to 28, negative ones included, falls to the final branch, which builds a
     * CreateFileShareResult.
     */
    override suspend fun emit(value: T) {
        // The suppression covers every cast to R below. R is erased at runtime, so a wrong R is
        // only caught where downstream uses the value.
        @Suppress("UNCHECKED_CAST")
        when (mode) {
            // A Preferences lookup yields null when the key was never written, so this mode can
            // emit null even if R is declared non-null.
            0 -> downstream.emit((value as Preferences)[longPreferencesKey("ONLY_NEW_MEDIA_KEY")] as R)
            1 -> downstream.emit((value as Preferences)[booleanPreferencesKey("UPLOAD_WHILE_ON_CELLULAR_KEY")] as R)
            // Only null is replaced, so a stored -1 and a missing value look the same downstream.
            2 -> downstream.emit(((value as Long?) ?: -1L) as R)
            // Modes 3, 4 and 5 differ only in the default for null: true here, false for the other
            // two.
            3 -> downstream.emit(((value as Boolean?) ?: true) as R)
            4 -> downstream.emit(((value as Boolean?) ?: false) as R)
            5 -> downstream.emit(((value as Boolean?) ?: false) as R)
            // A success must carry non-null data, since data!! throws otherwise. The success is
            // rebuilt with false as its second argument, and a failure is rebuilt with the same
            // error.
            6 -> when (val mapped = value as FavoritesResult<*>) {
                is ResultSuccess -> downstream.emit(
                    ResultSuccess(mapped.data!!, false) as R
                )
                is ResultFailure -> downstream.emit(ResultFailure(mapped.error) as R)
            }
            // Unwraps the integer held by IntValue.
            7 -> downstream.emit((value as IntValue).value as R)
            // A success carries no payload here, so null data is accepted, but a failure must hold
            // a non-null error.
            8 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFavoritesInteractor.DeleteFavoriteResult.Success as R
                    is ResultFailure -> IFavoritesInteractor.DeleteFavoriteResult.Error(mapped.error!!) as R
                }
            )
            // The payload is cast unchecked to List<EntityFile>, so element types are not verified
            // at this point.
            9 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFavoritesInteractor.GetFavoritesResult.Success(mapped.data!! as List<EntityFile>) as R
                    is ResultFailure -> IFavoritesInteractor.GetFavoritesResult.Error(mapped.error!!) as R
                }
            )
            // As with mode 8, only the failure branch requires a non-null value.
            10 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFavoritesInteractor.MakeFavoriteResult.Success as R
                    is ResultFailure -> IFavoritesInteractor.MakeFavoriteResult.Error(mapped.error!!) as R
                }
            )
            // A null path maps to EmptyFileResult.None, and any other path is wrapped in Success.
            11 -> downstream.emit(
                ((value as FilePath?)
                    ?.let { IEmptyFileInteractor.EmptyFileResult.Success(it) } ?: IEmptyFileInteractor.EmptyFileResult.None) as R
            )
            // Every value, null included, is wrapped as a success with false as the second
            // argument, so this mode never produces a failure.
            12 -> downstream.emit(ResultSuccess(value, false) as R)
            // Unlike mode 6, a success is rebuilt with true, and anything else is forwarded
            // unchanged rather than rebuilt.
            13 -> when (val result = value as FavoritesResult<*>) {
                is ResultSuccess -> downstream.emit(
                    ResultSuccess(result.data!!, true) as R
                )
                else -> downstream.emit(result as R)
            }
            // A read failure rethrows its stored exception into the collecting coroutine.
            // FinalFailure and UninitializedState raise IllegalStateException through error, so
            // only a StoredValue ever reaches downstream.
            14 -> when (val state = value as StoreState) {
                is ReadFailure -> throw state.readException
                is StoredValue -> downstream.emit(state.value as R)
                is FinalFailure, is UninitializedState -> error(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                )
            }
            // The test uses the Int conversion, but the original value is emitted: 7L passes as
            // 7L, 0 passes, and -1L is dropped.
            15 -> if ((value as Number).toInt() >= 0) downstream.emit(value as R)
            16 -> {
                // A null value fails this cast rather than being treated as false.
                val isOn = value as Boolean
                // Only true is forwarded; false is dropped, so downstream never sees false from
                // this mode.
                if (isOn) downstream.emit(value as R)
            }
            17 -> {
                val files = value as List<EntityFile>
                // Logs at error level on every emission of this mode.
                Logger.e("rootFolders sort")
                // sortedWith returns a new list and leaves the upstream list untouched; an empty
                // list is emitted as an empty list.
                downstream.emit(files.sortedWith(SortComparator(7)) as R)
            }
            // For this and the following file modes, a success needs non-null data of the cast
            // type and a failure needs a non-null error; either null throws NullPointerException.
            18 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.CreateFolderResult.Success(mapped.data!! as EntityFile) as R
                    is ResultFailure -> IFilesInteractor.CreateFolderResult.Error(mapped.error!!) as R
                }
            )
            19 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.CreateOfficeFileResult.Success(mapped.data!! as EntityFile) as R
                    is ResultFailure -> IFilesInteractor.CreateOfficeFileResult.Error(mapped.error!!) as R
                }
            )
            // A delete success carries no data, so only the error is required to be non-null.
            20 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.DeleteFileResult.Success as R
                    is ResultFailure -> IFilesInteractor.DeleteFileResult.Error(mapped.error!!) as R
                }
            )
            21 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.FileResult.Success(mapped.data!! as EntityFile) as R
                    is ResultFailure -> IFilesInteractor.FileResult.Error(mapped.error!!) as R
                }
            )
            // Maps exactly as mode 21 does, producing FileResult.
            22 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.FileResult.Success(mapped.data!! as EntityFile) as R
                    is ResultFailure -> IFilesInteractor.FileResult.Error(mapped.error!!) as R
                }
            )
            // The office URL payload must be a String.
            23 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.OfficeUrlResult.Success(mapped.data!! as String) as R
                    is ResultFailure -> IFilesInteractor.OfficeUrlResult.Error(mapped.error!!) as R
                }
            )
            24 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.IndexResult.Success(mapped.data!! as FileIndex) as R
                    is ResultFailure -> IFilesInteractor.IndexResult.Error(mapped.error!!) as R
                }
            )
            // Maps exactly as mode 24 does.
            25 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.IndexResult.Success(mapped.data!! as FileIndex) as R
                    is ResultFailure -> IFilesInteractor.IndexResult.Error(mapped.error!!) as R
                }
            )
            // As with mode 20, a success carries no data.
            26 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.MoveFileResult.Success as R
                    is ResultFailure -> IFilesInteractor.MoveFileResult.Error(mapped.error!!) as R
                }
            )
            27 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.UploadFolderResult.Success(mapped.data!! as EntityFile) as R
                    is ResultFailure -> IFilesInteractor.UploadFolderResult.Error(mapped.error!!) as R
                }
            )
            // Maps exactly as mode 27 does; any higher mode reaches the share branch that follows.
            28 -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IFilesInteractor.UploadFolderResult.Success(mapped.data!! as EntityFile) as R
                    is ResultFailure -> IFilesInteractor.UploadFolderResult.Error(mapped.error!!) as R
                }
            )
            else -> downstream.emit(
                when (val mapped = value as FavoritesResult<*>) {
                    is ResultSuccess -> IShareInteractor.CreateFileShareResult.Success(mapped.data!! as EntityFileShare) as R
                    is ResultFailure -> IShareInteractor.CreateFileShareResult.Error(mapped.error!!) as R
                }
            )
        }
    }
}
