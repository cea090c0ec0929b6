/*
 * Cache settings screen that connects its view model to the view and to navigation. The view model
 * is scoped to this fragment and observes its lifecycle. Clear requests come from the button's
 * listener. sizeMessages and resultEvents each get their own CacheSettingsCollector, told apart by
 * an index. Navigation actions from the view model go to the nav controller.
 */
package com.elrovel.features.more.settings.cache_settings.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.extensions.findNavController
import com.elrovel.common.view.utils.viewBinding
import app.flow.collectors.CacheSettingsCollector
import app.flow.mapping.InjectableFragment
import logging.Logger3
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentCacheSettingsBinding
import kotlinx.coroutines.launch
import ui.base.BaseViewModel

class CacheSettingsFragment : InjectableFragment(2) {

    val viewModel: CacheSettingsViewModel by viewModels()
    private val binding by viewBinding(FragmentCacheSettingsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model follows this fragment's lifecycle.
        lifecycle.addObserver(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.button.setOnClickListener(ClearCacheClickListener(this))

        initObserveNavigation(viewModel)

        // Launched in the view lifecycle scope, so collection stops when the view is destroyed.
        // whenStarted suspends it while the lifecycle is below STARTED.
        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.sizeMessages.collect(CacheSettingsCollector(this@CacheSettingsFragment, 0))
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            whenStarted {
                viewModel.resultEvents.collect(
                    CacheSettingsCollector(this@CacheSettingsFragment, 1)
                )
            }
        }
    }

    private fun initObserveNavigation(viewModel: BaseViewModel) {
        Logger3.debug("$this initObserveNavigation")
        viewModel.navigationFlow.observeWithLifecycle(this) { action ->
            Logger3.debug("$this navigation action $action")
            try {
                // navigate throws IllegalArgumentException when the action is not valid from the
                // current destination. The error is logged so the screen keeps running.
                findNavController().navigate(action)
            } catch (e: IllegalArgumentException) {
                Logger3.error("error initObserveNavigation $e", e)
            }
        }
    }
}
