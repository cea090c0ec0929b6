/*
 * Shows the user's public links as a paged, sortable list with pull-to-refresh, an empty-state
 * message and an options menu, and turns PublicLinksViewModel's flows into UI actions. onAttach
 * creates the adapter and back handler, which onViewCreated then depends on when it attaches the
 * adapter to the RecyclerView. onViewCreated starts collectors on the view lifecycle that run only
 * while STARTED, for the refresh spinner, paged data, empty text and scroll events, and observes
 * one-off flows for navigation, toasts, opening URLs and share choosers. Menu choices send a sort
 * direction to the view model, and onPrepareOptionsMenu checks the item matching
 * sortDirectionState. Result listeners for two keys are registered in onViewCreated and their
 * stored results are cleared in onDestroyView.
 */
package com.elrovel.features.more.public_links.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.app.ShareCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentPublicLinksBinding
import com.elrovel.features.share.domain.entity.EntityShareItemSortDirection
import kotlinx.coroutines.Dispatchers
import ui.decoration.DividerDecoration
import com.elrovel.common.view.utils.viewBinding
import extensions.MenuHelper
import androidx.navigation.fragment.NavHostFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger3 as Logger
import app.flow.mapping.InjectableFragment
import androidx.appcompat.view.menu.MenuBuilder
import app.flow.operators.TransformingCollector
import app.scroll.ScrollToPositionAction
import app.links.ui.PublicLinkAdapter

class PublicLinksFragment : InjectableFragment(1) {

    val binding: FragmentPublicLinksBinding by viewBinding(FragmentPublicLinksBinding::bind)
    /**
     * viewModels() scopes the view model to this fragment, so it and its state outlive view
     * recreation.
     */
    val viewModel: PublicLinksViewModel by viewModels()

    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var publicLinksAdapter: PublicLinkAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.adapter = publicLinksAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext()))
        // The swipe passes true, while the show_hidden_files menu item passes false.
        binding.swipeRefresh.setOnRefreshListener { viewModel.refresh(true) }
        publicLinksAdapter.addLoadStateListener(PublicLinksLoadStateListener(this))

        // repeatOnLifecycle cancels the collection when the view drops below STARTED and restarts
        // it on the next start, so the spinner is updated only while visible.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.refreshingState.collect { binding.swipeRefresh.isRefreshing = it }
            }
        }
        observeWithLifecycle(viewModel.navigationFlow) { action ->
            Logger.debug("$this navigation action $action")
            try {
                // navigate throws IllegalArgumentException when the action is unknown from the
                // current destination; it is logged here instead of crashing the app.
                NavHostFragment.findNavController(this).navigate(action)
            } catch (e: IllegalArgumentException) {
                Logger.error("error $e")
            }
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                Logger.debug("public links submitData")
                // collectLatest cancels the previous submitData when a new PagingData arrives, so
                // only the newest list feeds the adapter; this collector runs on
                // Dispatchers.Default.
                viewModel.publicLinks.collectLatest(publicLinksAdapter::submitData)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.publicLinksSource.collectLatest {
                    Logger.debug("initObserveEmptyFlow $it")
                    // A null value means the list has content; a non-null string is an empty-state
                    // message shown in place of the list, for example "No links" hides the
                    // RecyclerView and shows that text.
                    if (it != null) {
                        binding.recyclerView.visibility = View.GONE
                        binding.emptyText.visibility = View.VISIBLE
                        binding.emptyText.text = it
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.emptyText.visibility = View.GONE
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each scroll-to-index event passes through the TransformingCollector wrapper
                // before it reaches the fragment.
                viewModel.scrollToIndexEvents.collect(
                    TransformingCollector(PublicLinksEventCollector(5, this@PublicLinksFragment), 5)
                )
            }
        }

        // Fragment.setFragmentResultListener registers on parentFragmentManager, which is the
        // manager whose stored result onDestroyView clears for this key.
        setFragmentResultListener(
            "PublicLinksViewModel.REMOVE_SHARE_FILE_KEY",
            RemoveShareResultListener(this)
        )
        // Registered on the activity's manager with this fragment as lifecycle owner, so results
        // set from any fragment in the activity arrive here, and the listener is removed once this
        // fragment is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "PublicLinksViewModel.SHARE_FILE_KEY", this, ShareResultListener(this)
        )

        observeWithLifecycle(viewModel.postBackFlow) {
            Logger.debug("back event")
            NavHostFragment.findNavController(this).navigateUp()
        }

        observeWithLifecycle(viewModel.copyLinkFlow, viewLifecycleOwner) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }

        observeWithLifecycle(viewModel.openLinkFlow, viewLifecycleOwner) { url ->
            val openIntent = Intent(Intent.ACTION_VIEW)
            openIntent.data = Uri.parse(url)
            requireActivity().startActivity(openIntent)
        }

        // Uses the activity's top-level nav host rather than this fragment's nearest controller,
        // so the edit destination is resolved in the outer graph.
        observeWithLifecycle(viewModel.editLinkFlow, viewLifecycleOwner) { action ->
            Logger.debug("$this parent navigation action $action")
            try {
                Navigation.findNavController(requireActivity(), R.id.navigation_host_fragment)
                    .navigate(action)
            } catch (e: IllegalArgumentException) {
                Logger.error("error")
            }
        }

        observeWithLifecycle(viewModel.errorEvents, viewLifecycleOwner) { (title, message) ->
            viewModel.showError(title, message)
        }

        // Opens a plain-text share chooser whose title and text both come from the emitted pair.
        observeWithLifecycle(viewModel.removeLinkFlow, viewLifecycleOwner) { (title, text) ->
            ShareCompat.IntentBuilder(requireActivity())
                .setType("text/plain")
                .setText(text)
                .setChooserTitle(title)
                .startChooser()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built here so it exists before onViewCreated attaches it to the list.
        publicLinksAdapter = PublicLinkAdapter(requireContext(), PublicLinkActions(this))
        // With PREVENT_WHEN_EMPTY, RecyclerView delays restoring its scroll position until the
        // adapter has items, so asynchronously loaded pages do not lose the saved position.
        publicLinksAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // Tied to this fragment's lifecycle, so the callback is active only while the fragment is
        // at least STARTED and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, PublicLinksBackHandler(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachLifecycle(viewModel)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.public_links_options, menu)
    }

    override fun onDestroyView() {
        // Dropping stored results here keeps a result left over from this view from being
        // delivered to listeners registered by the next one.
        parentFragmentManager.clearFragmentResult("PublicLinksViewModel.REMOVE_SHARE_FILE_KEY")
        requireActivity().supportFragmentManager.clearFragmentResult("PublicLinksViewModel.SHARE_FILE_KEY")
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Icons and the sort check mark are applied only when the menu is a MenuBuilder. Any other
        // menu is left as inflated.
        if (menu is MenuBuilder) {
            try {
                menu.setOptionalIconsVisible(true)
            } catch (e: Exception) {
                // A failure is only logged; MenuHelper.enableIcons and the check mark below still
                // run.
                Logger.error("onPrepareOptionsMenu $e")
            }
            MenuHelper.enableIcons(menu)
            // The when covers all six directions, so one item is always checked; for example,
            // CreatedAscending checks menu_created_ascending.
            when (viewModel.sortDirectionState.value) {
                EntityShareItemSortDirection.LastAccessedDescending -> {
                    menu.findItem(R.id.menu_last_accessed_descending).isChecked = true
                }
                EntityShareItemSortDirection.LastAccessedAscending -> {
                    menu.findItem(R.id.menu_last_accessed_ascending).isChecked = true
                }
                EntityShareItemSortDirection.CreatedDescending -> {
                    menu.findItem(R.id.menu_created_descending).isChecked = true
                }
                EntityShareItemSortDirection.CreatedAscending -> {
                    menu.findItem(R.id.menu_created_ascending).isChecked = true
                }
                EntityShareItemSortDirection.FileNameDescending -> {
                    menu.findItem(R.id.menu_file_name_descending).isChecked = true
                }
                EntityShareItemSortDirection.FileNameAscending -> {
                    menu.findItem(R.id.menu_file_name_ascending).isChecked = true
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A handled id returns true; any other id returns false so that the activity or other
        // fragments may handle it.
        when (item.itemId) {
            R.id.menu_last_accessed_descending -> {
                viewModel.sortDirection(EntityShareItemSortDirection.LastAccessedDescending)
            }
            R.id.menu_last_accessed_ascending -> {
                viewModel.sortDirection(EntityShareItemSortDirection.LastAccessedAscending)
            }
            R.id.menu_created_descending -> {
                viewModel.sortDirection(EntityShareItemSortDirection.CreatedDescending)
            }
            R.id.menu_created_ascending -> {
                viewModel.sortDirection(EntityShareItemSortDirection.CreatedAscending)
            }
            R.id.menu_file_name_descending -> {
                viewModel.sortDirection(EntityShareItemSortDirection.FileNameDescending)
            }
            R.id.menu_file_name_ascending -> {
                viewModel.sortDirection(EntityShareItemSortDirection.FileNameAscending)
            }
            R.id.show_hidden_files -> {
                viewModel.refresh(false)
            }
            else -> return false
        }
        return true
    }

    // Collects the adapter's load states while started, to scroll to the given position.
    internal suspend fun collectScrollToPosition(position: Int, job: Ref.ObjectRef<Job?>) {
        // job is a mutable Ref.ObjectRef, so a Job that ScrollToPositionAction stores in it is
        // visible to the caller; collection restarts each time the fragment reaches STARTED.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            publicLinksAdapter.loadStateFlow.collect(
                ScrollToPositionAction(position, this@PublicLinksFragment, job, 0)
            )
        }
    }

    /** Scrolls the list so that [index] shows. */
    fun scrollToIndex(index: Int) {
        // Jumps straight to the position without animation.
        binding.recyclerView.scrollToPosition(index)
    }

}
