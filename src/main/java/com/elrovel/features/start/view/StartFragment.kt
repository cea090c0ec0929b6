/*
 * Hosts StartViewModel and performs each navigation it posts, observing navigationFlow from
 * onCreate under this fragment's lifecycle.
 */
package com.elrovel.features.start.view

import android.os.Bundle

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.elrovel.common.view.utils.observeWithLifecycle

import timber.log.Timber

import ui.fragment.BaseFragment

class StartFragment : BaseFragment() {
    val viewModel by viewModels<StartViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.navigationFlow.observeWithLifecycle(lifecycleOwner = this) { action ->
            Timber.i("navigation action $action")
            // navigate throws IllegalArgumentException when the action cannot be resolved from the
            // current destination. That case is logged instead of crashing.
            try {
                this@StartFragment.findNavController().navigate(action)
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "error")
            }
        }
    }
}
