/*
 * Runs a file browser screen. The fragment owns a view model and builds two list adapters in
 * onAttach. In onViewCreated it wires search, swipe refresh, scrolling and each view model flow to
 * observer functions. Options menu choices go to the view model, and the menu's check marks mirror
 * its list type and sort direction. Dialog and upload answers arrive through fragment result keys
 * made of a constant prefix, the current folder id and the navigation argument resultKeyPostfix;
 * the same keys are cleared in onDestroyView.
 */
package com.elrovel.features.files.view

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.files.bridge.FilesFragmentListener
import app.files.bridge.FlowSourceAdapter
import com.elrovel.R
import com.elrovel.common.view.dto.ListType
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentFilesBinding
import com.elrovel.features.files.domain.entity.EntityFileSortDirection
import com.elrovel.features.files.domain.entity.FilePermission
import com.elrovel.features.files.view.adapter.RootFoldersAdapter
import com.elrovel.features.files.view.dto.FileTypeAdapter
import androidx.activity.result.contract.ActivityResultContracts
import ui.decoration.DividerDecoration
import ui.decoration.GridSpacingDecoration
import extensions.hideKeyboard
import com.elrovel.common.view.utils.viewBinding
import app.flow.mapping.InjectableFragment
import kotlinx.coroutines.launch
import app.files.list.FileListAdapter
import listeners.ScrollListener
import logging.Logger3
import app.serialization.lazy.SerializerDescriptorLambda
import app.net.AppServices
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/**
 * Setup is spread over the lifecycle in this order: onAttach creates the adapters and the back
 * callback, onCreate registers the view model as a lifecycle observer and enables the menu,
 * onViewCreated connects views and flows, and onDestroyView removes the result listeners. Code in
 * onViewCreated relies on the lateinit adapters already being set.
 */
class FilesFragment : InjectableFragment(11) {
    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes but not the
     * fragment; onCreate also adds it as an observer of the fragment's lifecycle.
     */
    val viewModel: FilesViewModel by viewModels()
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var listAdapter: RootFoldersAdapter
    /**
     * resultKeyPostfix ends every result key built below, and parentFolder decides whether the add
     * menu is shown.
     */
    val args: FilesFragmentArgs by navArgs()

    /**
     * Bound to the fragment's view, so it is usable only between onViewCreated and onDestroyView;
     * onPause reads it within that window.
     */
    val binding by viewBinding(FragmentFilesBinding::bind)
    /**
     * Paged file list adapter created in onAttach; onViewCreated adds its load state listener.
     */
    lateinit var filesAdapter: FileListAdapter
    var settingsHelper: Job? = null
    /**
     * Backing field for filesDependency; both names read and write the same value.
     */
    lateinit var permissionHelper: AppServices

    /** Set by InjectableFragment's injection from AppComponent.filesDependency(). */
    var filesDependency: AppServices
        get() = permissionHelper
        set(value) { permissionHelper = value }

    /**
     * Created in onAttach from the attached context.
     */
    var decorationHelper: DividerDecoration? = null
    var searchHelper: GridSpacingDecoration? = null
    /**
     * Starts at RootFolders, and onCreateOptionsMenu reads it to decide whether the add menu is
     * visible.
     */
    var fileType = FileTypeAdapter.RootFolders

    /** The names the observer pieces use. */
    val rootFoldersAdapter: RootFoldersAdapter get() = listAdapter
    /**
     * A getter rather than a stored copy, so it returns the launcher registered further down.
     */
    val resultLauncher get() = activityResultLauncher
    /**
     * Forwards to the view model on each read.
     */
    val mimeTypeHelper get() = viewModel.mimeTypeHelper

    /** Collects this flow while the view is started (for the observer pieces). */
    fun <T> Flow<T>.observe(action: suspend (T) -> Unit): Job = observeWithLifecycle(viewLifecycleOwner, action)
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("*/*"), DocumentPickerResultListener(this))
    /**
     * A single instance, so the watcher added to the search field is one object the fragment keeps
     * a reference to.
     */
    internal val searchTextWatcher = SearchTextWatcher(this)

    /**
     * Clears each key registered in onViewCreated, rebuilding every string the same way, because a
     * key that differs by one character leaves its listener in place. Example: if currentFolderId
     * prints as 42 and resultKeyPostfix is "A", the folder key is
     * "FilesViewModel.CREATE_FOLDER_KEY42A". The scan and share keys live on the activity's
     * fragment manager and are cleared there. This runs before super.onDestroyView.
     */
    override fun onDestroyView() {
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.REMOVE_FILE_CONFIRM_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.CREATE_FOLDER_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("UploadFileViewModel.PARAM_RESULT${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("TakePhotoViewModel.PARAM_RESULT${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.REMOVE_SHARE_FILE_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.CREATE_WORD_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.CREATE_EXCEL_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.CREATE_POWERPOINT_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.INSTALL_WORD_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.INSTALL_EXCEL_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.INSTALL_POWERPOINT_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        requireActivity().supportFragmentManager.clearFragmentResultListener("NewScanViewModel.UPLOAD_SCANNED_FILE_RESULT${viewModel.currentFolderId}${args.resultKeyPostfix}")
        requireActivity().supportFragmentManager.clearFragmentResultListener("FilesViewModel.SHARE_FILE_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.OPEN_WITH_FILE_PATH_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.RENAME_FILE_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        parentFragmentManager.clearFragmentResultListener("FilesViewModel.SAVE_COPY_FILE_PATH_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}")
        super.onDestroyView()
    }

    /**
     * Each branch only calls the view model or its saved state; the screen changes when the
     * matching flows emit. Handled ids return true so the click is consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuRefresh -> {
                viewModel.refresh(false)
            }
            R.id.menuSearchTrue -> {
                // Sets the flag directly in the view model's saved state instead of calling a view
                // model method.
                viewModel.savedState["FilesViewModel.SHOW_SEARCH_FIELD"] = true
            }
            R.id.menuAddUploadFile -> {
                viewModel.wantsToUploadFile()
            }
            R.id.menuAddUploadMedia -> {
                viewModel.wantsToUploadMedia()
            }
            R.id.menuTakePhoto -> {
                viewModel.wantsToTakePhoto()
            }
            R.id.menuAddWord -> {
                // The key passed here matches the prefix of the shared create document result key
                // registered in onViewCreated.
                viewModel.wantsToCreateDocument(R.string.file_word, "FilesViewModel.CREATE_WORD_KEY")
            }
            R.id.menuAddExcel -> {
                viewModel.wantsToCreateDocument(R.string.file_excel, "FilesViewModel.CREATE_EXCEL_KEY")
            }
            R.id.menuAddPowerpoint -> {
                viewModel.wantsToCreateDocument(R.string.file_powerpoint, "FilesViewModel.CREATE_POWERPOINT_KEY")
            }
            R.id.menuAddScan -> {
                viewModel.wantsToScanDocument()
            }
            R.id.menuAddFolder -> {
                viewModel.wantsToCreateFolder()
            }
            R.id.menuViewGrid -> {
                viewModel.changeListType(ListType.Grid)
            }
            R.id.menuViewList -> {
                viewModel.changeListType(ListType.List)
            }
            R.id.menuSortFileNameAsc -> {
                viewModel.changeSortDirection(EntityFileSortDirection.FileNameAscending)
            }
            R.id.menuSortFileNameDesc -> {
                viewModel.changeSortDirection(EntityFileSortDirection.FileNameDescending)
            }
            R.id.menuSortSizeAsc -> {
                viewModel.changeSortDirection(EntityFileSortDirection.SizeAscending)
            }
            R.id.menuSortSizeDesc -> {
                viewModel.changeSortDirection(EntityFileSortDirection.SizeDescending)
            }
            R.id.menuSortCreatedAsc -> {
                viewModel.changeSortDirection(EntityFileSortDirection.CreatedAscending)
            }
            R.id.menuSortCreatedDesc -> {
                viewModel.changeSortDirection(EntityFileSortDirection.CreatedDescending)
            }
            R.id.menuSortModifiedAsc -> {
                viewModel.changeSortDirection(EntityFileSortDirection.ModifiedAscending)
            }
            R.id.menuSortModifiedDesc -> {
                viewModel.changeSortDirection(EntityFileSortDirection.ModifiedDescending)
            }
            else -> {
                // Unknown ids return false, leaving the click to other handlers such as the
                // activity.
                return false
            }
        }
        return true
    }

    /**
     * Dropping focus and the keyboard on pause keeps the keyboard from staying open over the next
     * screen. The !! throws if the search layout has no edit text.
     */
    override fun onPause() {
        super.onPause()
        binding.textInputSearch.editText!!.clearFocus()
        binding.textInputSearch.editText!!.hideKeyboard()
    }

    /**
     * Runs each time the menu is prepared, so the check marks follow the current view model
     * values. Only AppCompat's MenuBuilder gets this treatment.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (menu is MenuBuilder) {
            // show icons in the overflow menu
            try {
                // A restricted MenuBuilder call; any exception is only logged, and the check marks
                // below are still set.
                menu.setOptionalIconsVisible(true)
            } catch (e: Exception) {
                Logger3.instance.error("onPrepareOptionsMenu $e")
            }

            // Reads the current value once; only the List and Grid cases are marked.
            when (viewModel.listType.value) {
                ListType.List -> menu.findItem(R.id.menuViewList).setChecked(true)
                ListType.Grid -> menu.findItem(R.id.menuViewGrid).setChecked(true)
            }

            // Any other value, null included, falls back to marking file name ascending.
            when (viewModel.sortDirection.value) {
                EntityFileSortDirection.FileNameAscending -> menu.findItem(R.id.menuSortFileNameAsc).setChecked(true)
                EntityFileSortDirection.FileNameDescending -> menu.findItem(R.id.menuSortFileNameDesc).setChecked(true)
                EntityFileSortDirection.SizeAscending -> menu.findItem(R.id.menuSortSizeAsc).setChecked(true)
                EntityFileSortDirection.SizeDescending -> menu.findItem(R.id.menuSortSizeDesc).setChecked(true)
                EntityFileSortDirection.ModifiedAscending -> menu.findItem(R.id.menuSortModifiedAsc).setChecked(true)
                EntityFileSortDirection.ModifiedDescending -> menu.findItem(R.id.menuSortModifiedDesc).setChecked(true)
                EntityFileSortDirection.CreatedAscending -> menu.findItem(R.id.menuSortCreatedAsc).setChecked(true)
                EntityFileSortDirection.CreatedDescending -> menu.findItem(R.id.menuSortCreatedDesc).setChecked(true)
                else -> menu.findItem(R.id.menuSortFileNameAsc).setChecked(true)
            }
        }
    }

    /**
     * Most flows are collected with viewLifecycleOwner and stop with the view; navigationFlow and
     * postBackFlow use the fragment itself as owner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // set up the layout and adapter
            recyclerView.visibility = View.GONE
            recyclerView.addOnScrollListener(ScrollListener(1, this@FilesFragment))
            swipeRefreshLayout.setOnRefreshListener(FilesFragmentListener(this@FilesFragment, 1))
            searchCloseBn.setOnClickListener(CloseSearchClickListener(this@FilesFragment))
            textInputSearch.editText!!.addTextChangedListener(searchTextWatcher)

            // Each load state the adapter reports is passed on to a SerializerDescriptorLambda
            // bound to this fragment.
            filesAdapter.addLoadStateListener { SerializerDescriptorLambda(9, this@FilesFragment)(it) }

            viewModel.rootFolders.observeWithLifecycle(viewLifecycleOwner, initObserveRootFolders(this@FilesFragment))
            // observe swipe refresh status
            viewModel.isRefreshing.observeWithLifecycle(viewLifecycleOwner, initObserveSwipeRefreshStatus(this@FilesFragment))
            // observe navigation actions
            viewModel.navigationFlow.observeWithLifecycle(this@FilesFragment, initObserveNavigation(this@FilesFragment))
            viewModel.parentNavigationFlow.observeWithLifecycle(viewLifecycleOwner, initObserveParentNavigation(this@FilesFragment))
            // Dialog requests use the same observer as navigation requests.
            viewModel.dialogFlow.observeWithLifecycle(viewLifecycleOwner, initObserveNavigation(this@FilesFragment))

            // observe title
            viewModel.title.observeWithLifecycle(viewLifecycleOwner, initObserveTitle(this@FilesFragment))

            Logger3.instance.debug("initObserveListTypeAdapter init")
            viewModel.listTypeAndAdapter.observeWithLifecycle(viewLifecycleOwner, initObserveListTypeAndTypeAdapter(this@FilesFragment))

            viewModel.pagedFiles.observeWithLifecycle(viewLifecycleOwner, initObserveFiles(this@FilesFragment))

            viewModel.emptyFlow.observeWithLifecycle(viewLifecycleOwner, initObserveEmptyFlow(this@FilesFragment))

            // scrollToIndex is wrapped in FlowSourceAdapter before observation.
            val scrollToIndexFlow = FlowSourceAdapter(viewModel.scrollToIndex, 0)
            // Scroll to index
            scrollToIndexFlow.observeWithLifecycle(viewLifecycleOwner, initObserveScrollToIndex(this@FilesFragment))

            viewModel.showSearchField.observeWithLifecycle(viewLifecycleOwner, initObserveEnabledSearchView(this@FilesFragment))
            // Runs as a coroutine in the view's lifecycle scope, so it is cancelled when the view
            // is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(block = initObserveSearchFilter(this@FilesFragment))
            viewModel.hitCount.observeWithLifecycle(viewLifecycleOwner, initObserveHitCount(this@FilesFragment))
            // The keys follow the folder shown: a single root folder opens by itself after this
            // point (its title then shows), and the dialogs answer under the keys of that folder.
            viewModel.title.observeWithLifecycle(viewLifecycleOwner) {
            // FragmentManager keeps one listener per key, so each title emission replaces the
            // listeners for a key rather than adding more. Keys registered through the fragment
            // extension go to parentFragmentManager with this fragment as lifecycle owner, and
            // results are delivered only while it is at least STARTED.
            this@FilesFragment.setFragmentResultListener("FilesViewModel.REMOVE_FILE_CONFIRM_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 0))
            this@FilesFragment.setFragmentResultListener("FilesViewModel.CREATE_FOLDER_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 7))
            // one listener shared by the Word, Excel and PowerPoint results
            val createDocumentListener = FilesFragmentResultListener(this@FilesFragment, 8)
            this@FilesFragment.setFragmentResultListener("FilesViewModel.CREATE_WORD_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", createDocumentListener)
            this@FilesFragment.setFragmentResultListener("FilesViewModel.CREATE_EXCEL_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", createDocumentListener)
            this@FilesFragment.setFragmentResultListener("FilesViewModel.CREATE_POWERPOINT_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", createDocumentListener)
            this@FilesFragment.setFragmentResultListener("FilesViewModel.INSTALL_WORD_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 9))
            this@FilesFragment.setFragmentResultListener("FilesViewModel.INSTALL_EXCEL_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 10))
            this@FilesFragment.setFragmentResultListener("FilesViewModel.INSTALL_POWERPOINT_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 11))
            this@FilesFragment.setFragmentResultListener("UploadFileViewModel.PARAM_RESULT${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 1))
            this@FilesFragment.setFragmentResultListener("TakePhotoViewModel.PARAM_RESULT${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 2))
            this@FilesFragment.setFragmentResultListener("FilesViewModel.REMOVE_SHARE_FILE_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 3))
            // These two keys are registered on the activity's fragment manager, so results sent
            // there reach this fragment too. onDestroyView clears them on that same manager.
            requireActivity().supportFragmentManager.setFragmentResultListener("NewScanViewModel.UPLOAD_SCANNED_FILE_RESULT${viewModel.currentFolderId}${args.resultKeyPostfix}", this@FilesFragment, FilesFragmentListener(this@FilesFragment, 0))
            requireActivity().supportFragmentManager.setFragmentResultListener("FilesViewModel.SHARE_FILE_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", this@FilesFragment, FilesFragmentListener(this@FilesFragment, 2))
            this@FilesFragment.setFragmentResultListener("FilesViewModel.OPEN_WITH_FILE_PATH_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 4))
            this@FilesFragment.setFragmentResultListener("FilesViewModel.SAVE_COPY_FILE_PATH_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 5))
            this@FilesFragment.setFragmentResultListener("FilesViewModel.RENAME_FILE_KEY${viewModel.currentFolderId}${args.resultKeyPostfix}", FilesFragmentResultListener(this@FilesFragment, 6))
            }
            // Observed with the fragment as owner, like navigationFlow.
            viewModel.postBackFlow.observeWithLifecycle(this@FilesFragment, initObserveBack(this@FilesFragment))
            viewModel.policy.observeWithLifecycle(viewLifecycleOwner, initObservePolicy(this@FilesFragment))
            viewModel.shareUrl.observeWithLifecycle(viewLifecycleOwner, initObserveShareUrl(this@FilesFragment))
            viewModel.toastMessage.observeWithLifecycle(viewLifecycleOwner, initObserveToastMessage(this@FilesFragment))
            viewModel.viewUri.observeWithLifecycle(viewLifecycleOwner, initObserveViewUri(this@FilesFragment))
            viewModel.fileOpenWith.observeWithLifecycle(viewLifecycleOwner, initObserveFileOpenWith(this@FilesFragment))
            viewModel.fileSaveTo.observeWithLifecycle(viewLifecycleOwner, initObserveFileSaveTo(this@FilesFragment))
        }
    }

    /**
     * The adapters are built here, before onViewCreated, because that method reads filesAdapter.
     * Each adapter gets its own FilesFileActions, and both start in list layout.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        listAdapter = RootFoldersAdapter(context, arrayListOf(), FilesFileActions(this), ListType.List)
        filesAdapter = FileListAdapter(requireContext(), FilesFileActions(this), ListType.List, false, null)
        // PREVENT_WHEN_EMPTY makes RecyclerView wait until the adapter has items before restoring
        // scroll position, so the restore happens only after paged data arrives.
        filesAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY)
        decorationHelper = DividerDecoration(requireContext())

        // set up the back pressed listener
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            FilesBackCallback(this)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model receives this fragment's lifecycle events, not the view's.
        lifecycle.addObserver(viewModel)

        // Without this call the fragment's menu callbacks are never invoked.
        setHasOptionsMenu(true)
    }

    /**
     * In RootFolders mode the add menu is hidden. In Files mode it appears only while the search
     * group is not visible. When there is a parent folder, that folder must also not be ReadOnly;
     * for example, a ReadOnly parent hides it even with search closed.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_files, menu)

        when (fileType) {
            FileTypeAdapter.RootFolders -> {
                menu.findItem(R.id.menuAdd).setVisible(false)
            }
            FileTypeAdapter.Files -> {
                val args: FilesFragmentArgs by navArgs()
                if (args.parentFolder != null) {
                    menu.findItem(R.id.menuAdd).setVisible((args.parentFolder?.permission != FilePermission.ReadOnly) && (binding.groupSearch.visibility != View.VISIBLE))
                } else {
                    menu.findItem(R.id.menuAdd).setVisible((binding.groupSearch.visibility != View.VISIBLE))
                }
            }
        }

        // Each inflated menu is handed to a policy observer with the fragment as owner, so policy
        // emissions can adjust that menu's items.
        viewModel.policy.observeWithLifecycle(
            this,
            initObserveMenu(menu)
        )
    }
}
