/*
 * Shows a list of licenses in a RecyclerView and turns view model events into navigation. The
 * adapter and a back-press callback are set up in onAttach, so the adapter exists before
 * onViewCreated attaches it to the list. Each list from fetchLicenses is applied off the main
 * thread through updateJob, and then the list scrolls to the top. Navigation actions and back
 * events from the view model are observed with the fragment's lifecycle.
 */
package com.elrovel.features.more.settings.licenses.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.flow.mapping.InjectableFragment
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentLicensesBinding
import adapters.LicensesAdapter
import ui.decoration.DividerDecoration
import com.elrovel.common.view.utils.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger3 as Logger

class LicensesFragment : InjectableFragment(8) {

    internal val viewModel: LicensesViewModel by viewModels()

    /** The view model for the Java back handler (the property's own getter name is module-mangled). */
    @JvmName("getViewModel")
    internal fun viewModelForBackHandler(): LicensesViewModel = viewModel
    private val binding by viewBinding(FragmentLicensesBinding::bind)

    /**
     * Set in onAttach; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var licensesAdapter: LicensesAdapter
    private var updateJob: Job? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        licensesAdapter = LicensesAdapter(context, LicenseSelectionListener(this))
        val onBackPressedCallback = LicenseBackHandler(this, 1)
        // With the fragment as lifecycle owner, the dispatcher removes the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = licensesAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext(), 0, 0))

        Logger.log("$this initObserveNavigation")
        viewModel.navigationFlow.observeWithLifecycle(this) {
            Logger.log("$this navigation action $it")
            try {
                // navigate throws IllegalArgumentException when the action cannot be reached from
                // the current destination; the error is logged instead of crashing.
                findNavController().navigate(it)
            } catch (e: IllegalArgumentException) {
                Logger.error("error", e)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            this@LicensesFragment.whenStarted {
                viewModel.fetchLicenses { licenses ->
                    // Only the latest list is applied; a pending update is dropped.
                    updateJob?.cancel()
                    // The job runs in the view's lifecycle scope, so it is also cancelled when the
                    // view is destroyed.
                    updateJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        licensesAdapter.update(licenses)
                        // Scrolling touches the view, so it switches back to the main thread once
                        // the update finishes.
                        withContext(Dispatchers.Main) { binding.recyclerView.scrollToPosition(0) }
                    }
                }
            }
        }

        viewModel.postBackFlow.observeWithLifecycle(this) {
            Logger.log("back event")
            findNavController().navigateUp()
        }
    }
}
