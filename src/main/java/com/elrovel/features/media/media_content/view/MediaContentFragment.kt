/*
 * Shows a paged grid of media items for the media type passed in the fragment arguments, and
 * connects the view model's flows to the adapter, the swipe-refresh spinner, the empty-state text
 * and two navigation controllers. onCreate initializes the view model and turns on the options
 * menu. onViewCreated sizes padding and cells from the type and the screen, builds the adapter and
 * grid, then subscribes to the view model's flows. mediaAdapter is lateinit and set only in
 * onViewCreated, so anything that touches it must run after that.
 */
package com.elrovel.features.media.media_content.view

import androidx.navigation.Navigation
import view.media.adapters.MediaItemAdapter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flow.mapping.InjectableFragment
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentMediaContentBinding
import com.elrovel.features.media.view.dto.MediaType
import app.media.carousel.CarouselItemDecoration
import app.extensions.DimensionUtil
import androidx.navigation.fragment.NavHostFragment
import com.elrovel.common.view.utils.viewBinding
import grid.MediaSpanSizeLookup
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filter
import timber.log.Timber

class MediaContentFragment : InjectableFragment(14) {

    companion object

    private val viewModel: MediaContentViewModel by viewModels()
    private val binding by viewBinding(FragmentMediaContentBinding::bind)

    private lateinit var mediaAdapter: MediaItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists, so the view model is set up
        // before the observers in onViewCreated subscribe.
        viewModel.initialize()
        val mediaType = requireArguments().get("MediaContentViewModel.Media_Type") as MediaType
        // Without this call onOptionsItemSelected would receive no menu items.
        setHasOptionsMenu(true)
    }

    /**
     * Returns true only for the refresh item, marking it handled. Every other item returns false
     * and goes on to other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_menu_refresh -> {
                viewModel.refresh(false)
            }
            else -> {
                return false
            }
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the arguments are missing or if the entry is absent or not a MediaType.
        val mediaType = requireArguments().get("MediaContentViewModel.Media_Type") as MediaType

        val recyclerView = binding.recyclerView
        recyclerView.itemAnimator = null
        val isPhoto = mediaType == MediaType.Photos

        // Photos have their own start and end padding dimensions, and every other type shares one
        // pair. Top and bottom padding are set to 0.
        val paddingStart =
            resources.getDimensionPixelSize(if (isPhoto) R.dimen.recycler_view_padding_photos_start else R.dimen.recycler_view_padding_other_start)
        val paddingEnd =
            resources.getDimensionPixelSize(if (isPhoto) R.dimen.recycler_view_padding_photos_end else R.dimen.recycler_view_padding_other_end)

        recyclerView.setPadding(paddingStart, 0, paddingEnd, 0)

        mediaAdapter = MediaItemAdapter(
            requireContext(),
            MediaFileOpener(this),
            mediaType
        )

        // The RecyclerView waits to restore saved scroll state until the adapter has items, so a
        // saved position is not lost while paging data is still loading.
        mediaAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        val countSpan = DimensionUtil.spanCount(requireActivity())
        // This reads the padding set just above, so setPadding must run first. Otherwise the cell
        // width would be computed from the old padding.
        val itemSizePixelsValue = DimensionUtil.itemSizePixels(
            recyclerView,
            countSpan,
            resources.getDimensionPixelSize(if (isPhoto) R.dimen.recycler_view_photos_span_width else R.dimen.recycler_view_span_width),
            recyclerView.paddingStart,
            recyclerView.paddingEnd
        )
        Timber.d("itemSizePixels:$itemSizePixelsValue itemSizeDp: ${DimensionUtil.pixelsToDp(itemSizePixelsValue).toInt()} countSpan: $countSpan")
        // The adapter takes the size in dp, and toInt drops the fraction.
        mediaAdapter.imageSize = DimensionUtil.pixelsToDp(itemSizePixelsValue).toInt()
        mediaAdapter.addLoadStateListener(RefreshStatusObserver(this))
        recyclerView.adapter = mediaAdapter
        val layoutManager = GridLayoutManager(context, countSpan)
        // The lookup gets the same span count as the GridLayoutManager, so the two must stay
        // equal.
        layoutManager.spanSizeLookup = MediaSpanSizeLookup(this, countSpan)
        recyclerView.layoutManager = layoutManager

        val carouselItemDecoration = CarouselItemDecoration(mediaType, this)
        recyclerView.addItemDecoration(carouselItemDecoration)
        binding.recyclerView.visibility = View.VISIBLE
        initSwipeRefresh()

        viewModel.isRefreshing.observeWithLifecycle(this) {
            Timber.d("initObserveSwipeRefreshStatus $it")
            binding.swipeRefresh.isRefreshing = it
        }

        viewModel.navigationFlow.observeWithLifecycle(this) { direction ->
            Timber.d("$this navigation action $direction")
            try {
                // navigate throws IllegalArgumentException when the direction is not valid from
                // the current destination. The exception is caught and logged so the fragment does
                // not crash.
                NavHostFragment.findNavController(this).navigate(direction)
            } catch (e: IllegalArgumentException) {
                Timber.e("error $e")
            }
        }

        viewModel.refreshRequests.observeWithLifecycle(viewLifecycleOwner) {
            Timber.d("$this parent navigation action $it")
            try {
                // Navigates on the activity's navigation_host_fragment controller rather than this
                // fragment's own controller.
                Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment)
                    .navigate(it)
            } catch (e: IllegalArgumentException) {
                Timber.e("error $e")
            }
        }

        viewModel.media.observeWithLifecycle(this) {
            Timber.d("submit data $it")
            mediaAdapter.submitData(it.toMediaItems(viewModel))
        }

        viewModel.emptyFilesState.observeWithLifecycle(this) {
            Timber.d("initObserveEmptyFlow $it mediaAdapter.count: ${mediaAdapter.itemCount}")
            val emptyView = binding.emptyText
            // Non-null text hides the grid and shows the text. Null brings the grid back.
            if (it != null) {
                binding.recyclerView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
                emptyView.text = it
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
        }

        viewModel.filesEvents
            .filter { it >= 0 }
            .observeWithLifecycle(this) { pos ->
                // Waits for page updates until the position exists, then scrolls once and stops listening.
                var f: Job? = null
                f = mediaAdapter.onPagesUpdatedFlow.observeWithLifecycle(this) {
                    Timber.d("files scrollTo pos: $pos adapter.count:${mediaAdapter.itemCount}")
                    // For example, with pos 40 and 30 items loaded, nothing happens. When a later
                    // page raises the count to 60, the list scrolls to 40.
                    if (pos < mediaAdapter.itemCount) {
                        binding.recyclerView.scrollToPosition(pos)
                        // The safe call skips cancelling if f has not been assigned yet.
                        f?.cancel("")
                    }
                }
            }
    }

    private fun initSwipeRefresh() {
        // The spinner is cleared by the isRefreshing observer, not here.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.onPullToRefresh()
        }
    }
}
