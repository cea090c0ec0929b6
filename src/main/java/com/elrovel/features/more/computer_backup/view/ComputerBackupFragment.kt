/*
 * Shows the backup clients supplied by the view model in a list, keeps a swipe-refresh spinner and
 * an empty-state text in step with that data, and passes navigation and back events to the
 * navigation controller. onAttach registers a back handler, onCreate attaches the view model to
 * the lifecycle and turns on the options menu, and onViewCreated builds the adapter before wiring
 * the list and starting its collectors. Each collector runs in the view lifecycle scope and only
 * while the fragment is at least STARTED. Both the refresh menu item and the swipe gesture call
 * loadBackupClients.
 */
package com.elrovel.features.more.computer_backup.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.flow.mapping.InjectableFragment
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentComputerBackupBinding
import com.elrovel.features.more.computer_backup.view.adapter.ComputerBackupAdapter
import ui.decoration.DividerDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger3
import androidx.appcompat.view.menu.MenuBuilder
import com.elrovel.common.view.utils.viewBinding
import extensions.MenuHelper

class ComputerBackupFragment : InjectableFragment(0) {

    val binding: FragmentComputerBackupBinding by viewBinding(FragmentComputerBackupBinding::bind)

    val viewModel: ComputerBackupViewModel by viewModels()

    /**
     * Holds the adapter update started for the last emitted list, so that a newer list can cancel
     * it.
     */
    private var favoritesJob: Job? = null

    /**
     * Set in onViewCreated before initFavoritesList reads it; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var computerBackupAdapter: ComputerBackupAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as lifecycle owner removes the callback when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, ComputerBackupBackHandler(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachLifecycle(viewModel)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(2131689474, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Only this item is handled and marked consumed with true; any other item returns
            // false.
            2131361895 -> {
                viewModel.loadBackupClients()
                true
            }
            else -> false
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only this menu type is touched; a failure setting optional icons is logged and does not stop n4_2.a
        // from running.
        if (menu is MenuBuilder) {
            try {
                menu.setOptionalIconsVisible(true)
            } catch (e: java.lang.Exception) {
                Logger3.instance.error("onPrepareOptionsMenu $e")
            }
            MenuHelper.enableIcons(menu)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter starts with an empty list, and rows arrive later through update calls from
        // the collector below.
        computerBackupAdapter = ComputerBackupAdapter(requireContext(), arrayListOf(), BackupClientOpener(this))
        initFavoritesList()

        viewLifecycleOwner.lifecycleScope.launch {
            this@ComputerBackupFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.backupClientDtos.collectLatest { backupClients ->
                    Logger3.instance.debug("observe favorites, favorites.size:${backupClients.size}")

                    // Only the latest list is handed to the adapter
                    favoritesJob?.cancel()
                    // The update runs in its own job on Dispatchers.Default, outside the
                    // collectLatest block, so collectLatest cannot cancel it. The explicit cancel
                    // is what stops it: if lists of 3 and then 5 clients arrive quickly, only the
                    // update for 5 keeps running.
                    favoritesJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        computerBackupAdapter.update(backupClients)
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@ComputerBackupFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The refresh spinner mirrors the loading state, so it also shows for loads
                // started from the menu item.
                viewModel.loadingState.collect { binding.swipeRefreshLayout.isRefreshing = it }
            }
        }

        observeWithLifecycle(viewModel.navigationFlow, this@ComputerBackupFragment) { navAction ->
            Logger3.instance.debug(this@ComputerBackupFragment.toString() + " navigation action " + navAction)
            // navigate throws IllegalArgumentException when the action is not valid from the
            // current destination. The error is logged and the fragment stays where it is.
            try {
                findNavController().navigate(navAction)
            } catch (e: IllegalArgumentException) {
                Logger3.instance.error("error $e")
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@ComputerBackupFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A non-null value is the empty-state message: the list is hidden and the text is
                // shown. Null brings the list back and hides the text.
                viewModel.pagedBackupClients.collectLatest {
                    Logger3.instance.debug("initObserveEmptyFlow $it")
                    if (it != null) {
                        binding.recyclerView.visibility = View.GONE
                        binding.emptyTextView.apply {
                            visibility = View.VISIBLE
                            text = it
                        }
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.emptyTextView.visibility = View.GONE
                    }
                }
            }
        }

        observeWithLifecycle(viewModel.postBackFlow, this@ComputerBackupFragment) {
            Logger3.instance.debug("back event")
            findNavController().navigateUp()
        }
    }

    private fun initFavoritesList() = with(binding.recyclerView) {
        visibility = View.VISIBLE
        // Orientation 1 is vertical; false keeps the items in normal, not reversed, order.
        layoutManager = LinearLayoutManager(requireContext(), 1, false)
        adapter = computerBackupAdapter
        addItemDecoration(DividerDecoration(requireContext()))
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.loadBackupClients() }
    }

}
