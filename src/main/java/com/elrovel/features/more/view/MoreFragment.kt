/*
 * Shows a vertical list of "more" items from the view model and follows each direction its
 * navigation flow emits. The adapter is built in onAttach, so it exists before onViewCreated binds
 * it to the RecyclerView. Each non-null list from itemsFlow is applied on a background dispatcher,
 * and a newer list cancels the previous update job. Taps on items go back to the view model
 * through onStartDest.
 */
package com.elrovel.features.more.view

import view.adapters.ItemDiffCallback
import adapter.MoreAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flow.mapping.InjectableFragment
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentMoreBinding
import ui.decoration.DividerDecoration
import com.elrovel.common.view.utils.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import logging.Logger3 as Logger

class MoreFragment : InjectableFragment(5) {

    internal val viewModel by viewModels<MoreViewModel>()
    private val binding by viewBinding(FragmentMoreBinding::bind)

    private lateinit var moreAdapter: MoreAdapter
    /**
     * Holds the latest background update job so the next emission can cancel it; null until the
     * first non-null list arrives.
     */
    private var moreItemsJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Created here rather than in onViewCreated, so the same adapter survives view recreation;
        // its list starts empty and changes only through update.
        moreAdapter = MoreAdapter(
            context = context,
            items = mutableListOf(),
            wantsToOpenCallback = { viewModel.onStartDest(it) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.adapter = moreAdapter

        val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.addItemDecoration(
            DividerDecoration(
                requireContext(),
                0,
                0,
            )
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels its own block for a newer list, but the job launched inside
            // outlives that block, hence the manual cancel.
            whenStarted {
                viewModel.itemsFlow.filterNotNull().collectLatest { items ->
                    Logger.debug("moreItems: $items")

                    // Drop any diff update still running for an older item list
                    moreItemsJob?.cancel()
                    // Diffing runs on Dispatchers.Default, off the main thread; the job belongs to
                    // the view lifecycle scope, so it ends when the view is destroyed.
                    moreItemsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        moreAdapter.update(
                            newItems = items,
                            diffCallback = ItemDiffCallback(moreAdapter, items)
                        )
                    }
                }
            }
        }

        initObserveNavigation()
    }

    private fun initObserveNavigation() {
        Logger.debug("$this initObserveNavigation")
        viewModel.navigationFlow.observeWithLifecycle(this) { direction ->
            Logger.debug("$this navigation action $direction")
            // An IllegalArgumentException from navigate, such as for a direction the current
            // destination cannot reach, is logged instead of crashing the fragment.
            try {
                findNavController().navigate(direction)
            } catch (e: IllegalArgumentException) {
                Logger.error("error", e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model refreshes the configuration on every start of this fragment.
        attachLifecycle(viewModel)
        viewModel.initialize()
    }

}
