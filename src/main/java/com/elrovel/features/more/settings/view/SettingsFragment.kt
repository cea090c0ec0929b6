/*
 * Shows the settings list in a RecyclerView and turns the view model's outputs into UI actions.
 * The adapter is built in onAttach, before onViewCreated binds it to the RecyclerView, and the
 * same step registers a back-press callback. Item lists are diffed on a background dispatcher and
 * applied on the main thread. Navigation actions, URLs, mail addresses and back events become
 * navigation calls or intents. A result listener for the logout key is set when the view is
 * created and cleared when the view is destroyed.
 */
package com.elrovel.features.more.settings.view

import ui.base.setUpViewModel
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.extensions.findNavController
import com.elrovel.common.view.utils.viewBinding
import app.flow.mapping.InjectableFragment
import app.ui.settings.SettingsAdapter
import app.ui.settings.SettingsItemDecoration
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentSettingsBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger3 as Logger
import view.adapters.ItemDiffCallback

class SettingsFragment : InjectableFragment(4) {

    val viewModel: SettingsViewModel by viewModels()
    private val binding by viewBinding(FragmentSettingsBinding::bind)

    /**
     * Holds the diff job for the newest item list, so a newer list can cancel a stale diff before
     * it reaches the adapter.
     */
    private var itemsJob: Job? = null

    /**
     * Created in onAttach, so it already exists when onViewCreated assigns it to the RecyclerView.
     */
    private lateinit var settingsAdapter: SettingsAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        settingsAdapter = SettingsAdapter(context, ArrayList(), SettingsItemClickListener(this)).apply {
            // Stable ids must be set before the adapter gets observers, which happens when
            // onViewCreated attaches it.
            setHasStableIds(true)
        }

        val callback = SettingsBackHandler(this@SettingsFragment)
        // Passing the fragment as lifecycle owner removes the callback when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpViewModel(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            recyclerView.adapter = settingsAdapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            recyclerView.addItemDecoration(SettingsItemDecoration(requireContext()))
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and restarts when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.singleEvents.collectLatest { newItems ->
                    Logger.debug("settingsItems: $newItems")
                    // collectLatest cancels only its own block, not this separately launched job,
                    // so the old diff is cancelled here. A cancelled job does not enter
                    // withContext, so stale items are never set.
                    itemsJob?.cancel()
                    // Diff is computed off the main thread, the adapter is updated on it
                    itemsJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(settingsAdapter, newItems, 1))
                        withContext(Dispatchers.Main) {
                            settingsAdapter.setItems(newItems, diffResult)
                        }
                    }
                }
            }
        }

        Logger.debug("$this initObserveNavigation")
        // Unlike the other observers here, this one is bound to the fragment's lifecycle, not the
        // view's.
        viewModel.navigationActions.observeWithLifecycle(this@SettingsFragment) { action ->
            Logger.debug("$this navigation action $action")
            try {
                this@SettingsFragment.findNavController().navigate(action)
            } catch (e: IllegalArgumentException) {
                Logger.error("error initObserveNavigation $e", e)
            }
        }

        viewModel.urlToOpen.observeWithLifecycle(viewLifecycleOwner) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(it)
            }
            requireActivity().startActivity(intent)
        }

        viewModel.mailToSend.observeWithLifecycle(viewLifecycleOwner) {
            val recipients = arrayOf(it)
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The address
                // also goes in EXTRA_EMAIL as a one-element array.
                data = Uri.parse("mailto:$it")
                putExtra(Intent.EXTRA_EMAIL, recipients)
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Thrown when no installed app handles the intent; the view model is told instead.
                viewModel.couldNotFindEmailApp()
            }
        }

        setFragmentResultListener("SettingsViewModel.RESULT_KEY_LOGOUT", SettingsLogoutResultListener(this))

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationEvents.collect(SettingsEventCollector(3, this@SettingsFragment))
            }
        }

        viewModel.backEvent.observeWithLifecycle(this@SettingsFragment) {
            Logger.debug("back event")
            findNavController().popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the logout listener with the view; the next onViewCreated registers it again.
        parentFragmentManager.clearFragmentResultListener("SettingsViewModel.RESULT_KEY_LOGOUT")
    }

}
