/*
 * Supplies deferred values through a single Function0, switching on an integer kind and reusing
 * the second constructor argument as whatever object that kind needs, from a descriptor or
 * serializer to a view model. Kinds 1 to 3 build a paging source from the view model's current
 * state, store it back on the view model and return it. Kind 4 builds its source without storing
 * it. The private extensions at the end give the slider arguments and view model the alternate
 * names used here.
 */
package app.serialization.lazy

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import sharesapi.SharesApi as ApiService
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.view.FilesViewModel
import com.elrovel.features.more.public_links.view.PublicLinksViewModel
import com.elrovel.features.selectdestination.view.SelectDestinationViewModel
import com.elrovel.features.share.data.SharePageSource
import com.elrovel.features.share.data.remote.ShareRemoteSource
import com.elrovel.features.share.domain.entity.EntityShareItemSortDirection
import com.elrovel.features.slider.view.SliderViewModel
import com.elrovel.utils.AppCoroutineDispatchers
import filters.FileTypeFilter
import com.elrovel.features.slider.view.SliderFragmentArgs
import kotlinx.coroutines.flow.MutableSharedFlow

/** Lazily computed values, chosen by [kind]. */
class DeferredValueProvider(private val kind: Int, private val serializer: Any) :
    Function0<Any?> {

    /**
     * Each call recomputes its value, and kinds 1 to 3 replace the view model's stored source on
     * every call, so a caller that wants one instance must cache the result.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> { // descriptor hash code
                val descriptor = serializer as SerialDescriptor
                descriptor.hashCode()
            }
            1 -> {
                val viewModel = serializer as PublicLinksViewModel
                // The cast requires the sort state to hold an EntityShareItemSortDirection at the
                // moment of the call.
                val sortDirection = viewModel.sortDirectionState.value as EntityShareItemSortDirection
                val repository = viewModel.shareInteractor.shareRepository
                val remoteSource = repository.remoteApi
                viewModel.dataSource = SharePageSource(
                    remoteSource,
                    repository.authErrorFlow,
                    sortDirection,
                    viewModel.totalRowCountState,
                    viewModel.errorFlow,
                    viewModel.initialIndexState
                )
                viewModel.dataSource
            }
            2 -> {
                val viewModel = serializer as SelectDestinationViewModel
                // The search argument is null and the sort is fixed to FileNameAscending, so this
                // source ignores any user sort choice; pages hold 30 items.
                viewModel.filesPageSource = viewModel.filesInteractor.getPagedFiles(null,
                    viewModel.parentId,
                    EntityFileSortDirection.FileNameAscending,
                    viewModel.defaultSort,
                    viewModel.currentIndex,
                    MutableSharedFlow(),
                    viewModel.scrollPosition,
                    pageSize = 30,
                )
                viewModel.filesPageSource
            }
            3 -> {
                val viewModel = serializer as FilesViewModel
                // The search text comes from saved state under this key and is null when none was
                // saved. The folder and sort are read from the view model as they are at call
                // time.
                viewModel.fileDataSource = viewModel.filesInteractor.getPagedFiles(
                    viewModel.savedState.get<String>("FilesViewModel.SEARCH_CRITERIA"),
                    viewModel.currentFolderId,
                    viewModel.sortDirection.value as EntityFileSortDirection,
                    FileTypeFilter.DEFAULT,
                    viewModel.rowCount,
                    viewModel.searchTriggers,
                    viewModel.initialIndex,
                    30
                )
                viewModel.fileDataSource
            }
            4 -> {
                val viewModel = serializer as SliderViewModel
                // isSearch reads isRecent, so true selects the recent-files source. That call gets
                // no search term or folder, and null sits in its third argument.
                if (viewModel.args.isSearch) {
                    viewModel.filesInteractor.getPagedRecentFiles(
                        viewModel.args.sortDirection ?: EntityFileSortDirection.FileNameAscending,
                        FileTypeFilter.OTHER,
                        null,
                        viewModel.scrollPosition,
                        MutableSharedFlow(),
                        viewModel.selectedIndex,
                        viewModel.pageSize,
                    )
                } else {
                    // A missing sortDirection falls back to FileNameAscending in both branches,
                    // and both use the view model's pageSize rather than the fixed 30 used above.
                    viewModel.filesInteractor.getPagedFiles(
                        viewModel.args.searchTerm,
                        viewModel.args.folderId,
                        viewModel.args.sortDirection ?: EntityFileSortDirection.FileNameAscending,
                        FileTypeFilter.OTHER,
                        viewModel.scrollPosition,
                        MutableSharedFlow(),
                        viewModel.selectedIndex,
                        viewModel.pageSize,
                    )
                }
            }
            else -> { // polymorphic descriptor bound to the base class
                // Every kind outside 0 to 4 lands here, so an unknown kind is treated as a
                // PolymorphicSerializer and fails the cast if it is not one.
                val delegate = serializer as PolymorphicSerializer<*>
                delegate.descriptor
            }
        }
}

private val SliderFragmentArgs.isSearch get() = isRecent
private val SliderFragmentArgs.searchTerm get() = searchCriteria
private val SliderFragmentArgs.folderId get() = parentFolderId
private val SliderFragmentArgs.sortDirection get() = sortExpression

/** The view model keeps the source it pages in pagingSource. */
private var PublicLinksViewModel.dataSource: SharePageSource?
    get() = pagingSource
    set(value) { pagingSource = value }

private val SliderViewModel.filesInteractor get() = files
