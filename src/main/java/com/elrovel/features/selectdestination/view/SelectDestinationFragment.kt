/*
 * Hosts the screen where the user picks a destination folder, browsing either root folders or a
 * paged file list in one RecyclerView. Both adapters, the divider and the back callback are built
 * in onAttach, before onViewCreated wires the toolbar, swipe refresh and the observers of the view
 * model's flows. The view model's listType flow decides which adapter is shown, and menu actions
 * and back events are forwarded to the view model as coroutines. Navigation, titles, scroll
 * requests and exit requests come back from the view model as flows, and dialog results arrive
 * through fragment result listeners keyed by viewModel.parentId.
 */
package com.elrovel.features.selectdestination.view

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flow.mapping.InjectableFragment
import compat.ColorResolver
import com.elrovel.R
import com.elrovel.common.view.dto.ListType
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.features.files.domain.entity.FilePermission
import com.elrovel.features.files.view.adapter.RootFoldersAdapter
import com.elrovel.features.files.view.dto.FileTypeAdapter
import databinding.FragmentSelectDestinationBinding
import ui.decoration.DividerDecoration
import androidx.navigation.fragment.findNavController
import androidx.fragment.app.setFragmentResultListener
import kotlinx.coroutines.cancel
import com.elrovel.common.view.utils.viewBinding
import app.files.list.FileListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.ui.listeners.BundleResultListener
import logging.Logger3 as Logger
import androidx.appcompat.view.menu.MenuBuilder
import java.util.ArrayList

class SelectDestinationFragment : InjectableFragment(10) {

    private val binding: FragmentSelectDestinationBinding by viewBinding(FragmentSelectDestinationBinding::bind)

    private lateinit var rootFoldersAdapter: RootFoldersAdapter
    private lateinit var filesAdapter: FileListAdapter

    val viewModel by viewModels<SelectDestinationViewModel>()
    private val navArgs by navArgs<SelectDestinationFragmentArgs>()

    private var itemDecoration: DividerDecoration? = null
    /**
     * Holds the running root-folder update so that a newer list can cancel the one still being
     * applied.
     */
    private var rootFoldersJob: Job? = null

    override fun onDestroyView() {
        // The keys must be built exactly as in initResultListener, including the parentId suffix,
        // or the listeners registered there would stay attached to parentFragmentManager.
        val resultKey = "SelectDestinationViewModel.UPLOAD_RESULT_KEY${viewModel.parentId}"
        parentFragmentManager.clearFragmentResultListener(resultKey)

        val resultKeyFolder = "SelectDestinationViewModel.CREATE_FOLDER_KEY${viewModel.parentId}"
        parentFragmentManager.clearFragmentResultListener(resultKeyFolder)

        // This key has no parentId suffix, so it is the same for every instance of this screen.
        parentFragmentManager.clearFragmentResultListener("ExternalImportViewModel.PARAM_RESULT")
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, before any view exists, so the observers added in
        // onViewCreated see an initialised view model.
        ViewModelInitializer.initialize(viewModel)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val listType = ListType.List

        rootFoldersAdapter = RootFoldersAdapter(
            context,
            ArrayList(),
            FileActionListener(this@SelectDestinationFragment),
            listType,
        )
        // Created in onAttach rather than with the view, so onViewCreated and
        // initCompatAdapterStateListener can rely on filesAdapter already existing.
        filesAdapter = FileListAdapter(
            requireContext(),
            FileActionListener(this@SelectDestinationFragment),
            listType,
            true,
            null,
        ).apply {
            // PREVENT_WHEN_EMPTY keeps RecyclerView from restoring its saved scroll position until
            // paged data has actually arrived.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        itemDecoration = DividerDecoration(requireContext())

        val callback = SelectDestinationBackHandler(this)
        // Passing this as the owner ties the callback to the fragment's lifecycle, so it is
        // removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initRecyclerView()
        initSwipeRefresh()
        // Order matters here: initRecyclerView hides the list, and it only becomes visible again
        // when setAdapter runs for the first listType value.
        initCompatAdapterStateListener()
        initObserveRootFolders()
        initObserveSwipeRefreshStatus()
        initObserveNavigation()
        initObserveTitle()
        initObserveListTypeAndTypeAdapter()
        initObserveFiles()
        initObserveEmptyFlow()
        initResultListener()
        initObserveBack()
        initObserveExit()
        initObserveScrollToIndex()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_select_destination, menu)

        val selectItem: MenuItem = menu.findItem(R.id.menu_item_select)

        // Worked cases: with no parentFolder and a selected root, null?.permission is not
        // ReadOnly, so select is enabled; with a ReadOnly parentFolder, select is disabled even
        // when a root is selected, because the fallback requires parentFolder to be null; with
        // neither present, it is disabled.
        val isEnable = (navArgs.parentFolder != null || viewModel.getSelectedParentRootFolder() != null) &&
            (navArgs.parentFolder?.permission != FilePermission.ReadOnly || viewModel.getSelectedParentRootFolder() != null && navArgs.parentFolder == null)
        selectItem.isEnabled = isEnable

        if (!selectItem.isEnabled) {
            // An alpha of 31 out of 255 leaves the disabled icon at about 12 percent opacity, and
            // creating a folder is removed because there is no writable target.
            selectItem.icon?.alpha = 31
            menu.removeItem(R.id.menu_item_create_folder)
        } else {
            selectItem.icon?.alpha = 255
            val item = menu.findItem(R.id.menu_item_create_folder)
            item.icon?.setTint(ColorResolver.resolveColor(requireContext(), R.color.secondary_text))
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Show icons of the menu items
        if (menu is MenuBuilder) {
            try {
                // setOptionalIconsVisible is a restricted AppCompat API, so any failure is only
                // logged and the menu is shown without icons.
                menu.setOptionalIconsVisible(true)
            } catch (e: Exception) {
                Logger.error("onPrepareOptionsMenu $e")
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Each action is launched in lifecycleScope, so it is cancelled if the fragment is
                // destroyed before it completes.
                lifecycleScope.launch { viewModel.back() }
                return true
            }
            R.id.menu_item_create_folder -> {
                lifecycleScope.launch { viewModel.wantsToCreateFolder() }
                return true
            }
            R.id.menu_item_select -> {
                lifecycleScope.launch { viewModel.wantsToSelectDestination() }

                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    // ------------------------------------------------------------------------------------------ //
    //                              Private functions                                             //
    // ------------------------------------------------------------------------------------------ //

    private fun initObserveNavigation() {
        viewModel.navigationFlow
            .observeWithLifecycle(this) { action ->
                Logger.debug("${this@SelectDestinationFragment} navigation action $action")
                try {
                    // navigate throws IllegalArgumentException when the action is not reachable
                    // from the current destination, for example after a repeated event; it is
                    // logged rather than crashing.
                    findNavController().navigate(action)
                } catch (e: IllegalArgumentException) {
                    Logger.error("error $e")
                }
            }
    }

    private fun initObserveTitle() {
        viewModel.title
            .observeWithLifecycle(this) { message ->
                Logger.debug("initObserveTitle $message")
                requireActivity().supportActionBar?.run {
                    title = message
                }
            }
    }

    private fun initObserveListTypeAndTypeAdapter() {
        Logger.debug("initObserveListTypeAdapter init")
        viewModel.listType
            .observeWithLifecycle(this) {
                Logger.debug("initObserveListTypeAdapter $it")
                // Each new listType swaps the adapter through setAdapter.
                setAdapter(it)
            }
    }

    private fun initResultListener() {
        // Each instance listens only on keys carrying its own parentId, so several stacked copies
        // of this screen do not receive each other's dialog results.
        setFragmentResultListener(
            "SelectDestinationViewModel.UPLOAD_RESULT_KEY${viewModel.parentId}",
            DialogResultListener(this, 0),
        )

        setFragmentResultListener(
            "ExternalImportViewModel.PARAM_RESULT",
            BundleResultListener(1, this),
        )

        setFragmentResultListener(
            "SelectDestinationViewModel.CREATE_FOLDER_KEY${viewModel.parentId}",
            DialogResultListener(this, 1),
        )
    }

    private fun initObserveBack() {
        viewModel.postBackFlow
            .observeWithLifecycle(this) {
                Logger.debug("back event")
                // Entries are matched by destination id: with two copies of this destination
                // stacked (2 matches) the top one is popped, while with 1 match the view model is
                // asked to exit. The !! assumes a current destination exists.
                val isSingleEntry = findNavController().currentBackStack.value.filter {
                    it.destination.id == findNavController().currentDestination!!.id
                }.size == 1

                // The current destination is the only one left: leave the flow instead of popping
                if (isSingleEntry) {
                    lifecycleScope.launch { viewModel.exit() }
                } else {
                    findNavController().popBackStack()
                }
            }
    }

    private fun initObserveEmptyFlow() {
        viewModel.listState
            .observeWithLifecycle(this) { listState ->
                Logger.debug("initObserveEmptyFlow $listState")

                binding.run {
                    // A non-null listState is the message shown in place of the list, and null
                    // means there is content to show.
                    if (listState != null) {
                        recyclerView.visibility = View.GONE
                        emptyText.visibility = View.VISIBLE
                        emptyText.text = listState
                    } else {
                        recyclerView.visibility = View.VISIBLE
                        emptyText.visibility = View.GONE
                    }
                }
            }
    }

    private fun initObserveExit() {
        viewModel.eventFlow
            .observeWithLifecycle(viewLifecycleOwner) {
                val needExitFromApp = it

                Logger.debug("needExitFromApp: $needExitFromApp")

                if (needExitFromApp) {
                    // finishAndRemoveTask closes the activity and also removes its task from the
                    // recent tasks list.
                    requireActivity().finishAndRemoveTask()
                }
            }
    }

    private fun initObserveScrollToIndex() {
        viewModel.scrollToPositionEvents
            .filter { it >= 0 }
            .observeWithLifecycle(this) { scrollIndex ->
                Logger.debug("scroll index: $scrollIndex")
                var scrollToPositionJob: Job? = null
                // Wait until the loaded pages contain the requested position
                scrollToPositionJob = filesAdapter.onPagesUpdatedFlow.observeWithLifecycle(this@SelectDestinationFragment) {
                    val adapterCount = filesAdapter.itemCount
                    Logger.debug("files scrollTo pos: ${scrollIndex} adapter.count:${adapterCount}")
                    if (scrollIndex < filesAdapter.itemCount) {
                        binding.recyclerView.scrollToPosition(scrollIndex)
                        scrollToPositionJob?.cancel("")
                    }
                }
            }
    }

    private fun setAdapter(adapter: FileTypeAdapter) = with(binding.recyclerView) {
            Logger.debug("setAdapter $adapter")

            when (adapter) {
                FileTypeAdapter.Files -> {
                    // Both branches set the list layout, so only the adapter choice depends on the
                    // type.
                    filesAdapter.listType = ListType.List
                }
                else -> { rootFoldersAdapter.listType = ListType.List }
            }

            this.adapter = when (adapter) {
                FileTypeAdapter.Files -> {
                    filesAdapter
                }
                else -> rootFoldersAdapter
            }
            // Rebuilding the menu re-runs onCreateOptionsMenu, so the select item's enabled state
            // follows the adapter that is now shown.
            requireActivity().invalidateOptionsMenu()

            layoutManager = LinearLayoutManager(context)

            binding.recyclerView.setPadding(
                0,
                0,
                0,
                0,
            )

            // Removing the decoration before adding it keeps repeated setAdapter calls from
            // stacking the same divider more than once; the !! relies on onAttach having created
            // it.
            itemDecoration?.let(::removeItemDecoration)
            addItemDecoration(itemDecoration!!)

            // Undoes the GONE set in initRecyclerView once an adapter is attached.
            visibility = View.VISIBLE
        }

    private fun initObserveFiles() {
        viewModel.pagedFiles
            .observeWithLifecycle(this) {
            // Every new paging value replaces what filesAdapter currently shows.
            filesAdapter.submitData(it)
        }
    }

    private fun initObserveRootFolders() {
        val rootFoldersFlow = viewModel.rootFolderList
            .asSharedFlow()
            .filterNotNull()

        rootFoldersFlow
            .observeWithLifecycle(this) {
                    rootFolders ->
                Logger.debug("rootFolders: $rootFolders")

                // Cancelling first means only the latest list is being applied; the work runs on
                // Dispatchers.Default within the view's scope, so it also stops when the view is
                // destroyed.
                rootFoldersJob?.cancel()
                rootFoldersJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    rootFoldersAdapter.update(rootFolders)
                }
            }
    }

    private fun initObserveSwipeRefreshStatus() {
        viewModel.refreshing
            .observeWithLifecycle(this) { refreshing ->
                Logger.debug("initObserveSwipeRefreshStatus $refreshing")

                // The spinner follows the view model's refreshing flow rather than the gesture
                // itself.
                binding.swipeRefresh.isRefreshing = refreshing
            }
    }

    private fun initSwipeRefresh() {
        binding.swipeRefresh.setOnRefreshListener {
            // A pull-to-refresh reloads only the paged files, not the root folders.
            filesAdapter.refresh()
        }
    }

    private fun initRecyclerView() {
        with(binding.recyclerView) {
            visibility = View.GONE
            // Disabling the item animator removes change animations when pages or adapters are
            // swapped.
            itemAnimator = null
        }
    }

    private fun initToolbar() {
        binding.toolbar.run {
            setupActionBar(this)
            requireActivity().supportActionBar?.apply {
                show()
                // The up arrow reports android.R.id.home, which onOptionsItemSelected turns into
                // viewModel.back.
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    private fun initCompatAdapterStateListener() {
        // Load state changes of the paged files are passed to a listener that holds this fragment.
        filesAdapter.addLoadStateListener(RefreshStateListener(this@SelectDestinationFragment))
    }
}

/** Registers the shared two-argument result handler; what it returns is ignored. */
private fun androidx.fragment.app.Fragment.setFragmentResultListener(requestKey: String, listener: BundleResultListener) =
    setFragmentResultListener(requestKey) { key, bundle -> listener(key, bundle) }
