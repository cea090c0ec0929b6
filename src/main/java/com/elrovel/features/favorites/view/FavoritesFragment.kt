/*
 * Shows the favorites list and keeps the screen in step with the view model's streams. Each stream
 * is collected only while the view is at least STARTED. List data goes to the adapter, the loading
 * flag drives the swipe-refresh spinner, and a nullable message switches between the list and an
 * empty-state text. Navigation and back events drive the nav controller. Both the swipe gesture
 * and the refresh menu item call loadFavorites.
 */
package com.elrovel.features.favorites.view

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.flow.mapping.InjectableFragment
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentFavoritesBinding
import com.elrovel.features.favorites.view.adapter.FavoritesAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger3 as Logger
import androidx.appcompat.view.menu.MenuBuilder
import extensions.MenuHelper
import com.elrovel.common.view.utils.viewBinding
import ui.decoration.DividerDecoration

class FavoritesFragment : InjectableFragment(6) {

    private val binding: FragmentFavoritesBinding by viewBinding(FragmentFavoritesBinding::bind)
    val viewModel: FavoritesViewModel by viewModels()

    // Only the latest adapter update is kept running
    private var favoritesJob: Job? = null

    private lateinit var favoritesAdapter: FavoritesAdapter

    /**
     * Runs once per fragment instance, before any view exists. It hands the view model to
     * attachLifecycle and turns on the options menu, which is what makes the menu callbacks below
     * get called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachLifecycle(viewModel)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val favorites = arrayListOf<com.elrovel.features.favorites.view.dto.ViewFavoritesDTO>()
        // A new adapter with an empty list is built for each new view. It must be assigned before
        // setupRecyclerView, which attaches it.
        favoritesAdapter = FavoritesAdapter(requireContext(), favorites, FavoritesItemActions(this))
        setupRecyclerView()

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest only cancels its own block, but the update is launched as a
                // separate job in lifecycleScope. The explicit cancel of favoritesJob is therefore
                // what stops an older update still running on IO when a newer list arrives.
                viewModel.favoritesEvents.collectLatest {
                    Logger.debug("observe favorites, favorites.size:" + it.size)
                    favoritesJob?.cancel()
                    favoritesJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        favoritesAdapter.update(it)
                    }
                }
            }
        }


        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadingState.collect {
                    binding.swipeRefreshLayout.isRefreshing = it
                }
            }
        }

        viewModel.navigationFlow.observeWithLifecycle(this) {
            Logger.debug("$this navigation action $it")
            // navigate throws IllegalArgumentException when the action cannot be resolved from the
            // current destination. The error is logged here instead of crashing the app.
            try {
                findNavController().navigate(it)
            } catch (e: IllegalArgumentException) {
                Logger.error("error $e")
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.favoritesFlow.collectLatest {
                    Logger.debug("initObserveEmptyFlow $it")
                    // A non-null value is the empty-state text, so the list is hidden and the
                    // message shown. Null shows the list again and hides the message.
                    if (it != null) {
                        binding.recyclerView.visibility = View.GONE
                        binding.emptyMessageTextView.visibility = View.VISIBLE
                        binding.emptyMessageTextView.text = it
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.emptyMessageTextView.visibility = View.GONE
                    }
                }
            }
        }

        viewModel.postBackFlow.observeWithLifecycle(this) {
            Logger.debug("back event")
            findNavController().popBackStack()
        }

        // Swipe to refresh action
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.loadFavorites() }
    }

    /**
     * addItemDecoration appends rather than replaces. Since this runs once per view on a fresh
     * RecyclerView, each view gets exactly one divider.
     */
    private fun setupRecyclerView() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = favoritesAdapter
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext()))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_favorites, menu)
    }

    /**
     * setOptionalIconsVisible belongs to AppCompat's internal MenuBuilder. It is only attempted
     * for that menu type, and any exception is logged. MenuHelper.enableIcons still runs after
     * such a failure.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (menu is MenuBuilder) {
            try {
                menu.setOptionalIconsVisible(true)
            } catch (e: java.lang.Exception) {
                Logger.error("onPrepareOptionsMenu $e")
            }
            MenuHelper.enableIcons(menu)
        }
    }

    /**
     * Returns true only for the refresh item, marking the click as handled. Any other item returns
     * false so other handlers can process it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_refresh -> {
                viewModel.loadFavorites()
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering with this fragment as lifecycle owner means the callback intercepts back
        // only while the fragment is at least STARTED. The dispatcher removes it when the fragment
        // is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, FavoritesBackCallback(this))
    }

}
