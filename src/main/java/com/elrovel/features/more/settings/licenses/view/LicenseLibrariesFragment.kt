/*
 * Shows the open-source license screen, with a header, an info block with a read-more link and a
 * list of libraries. The adapter and the back-press callback are set up in onAttach, before
 * onViewCreated wires up the views. The view model drives three streams: URL strings that open in
 * an external viewer, library lists that are diffed into the adapter, and back events that pop the
 * navigation stack.
 */
package com.elrovel.features.more.settings.licenses.view

import view.adapters.ItemDiffCallback
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import app.flow.mapping.InjectableFragment
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.FragmentLicenseLibrariesBinding
import ui.decoration.DividerDecoration
import app.extensions.findNavController
import com.elrovel.common.view.utils.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger3 as Logger

class LicenseLibrariesFragment : InjectableFragment(7) {
    private val binding by viewBinding(FragmentLicenseLibrariesBinding::bind)

    internal val viewModel: LicenseLibrariesViewModel by viewModels()

    /** The view model for the Java back handler (the property's own getter name is module-mangled). */
    @JvmName("getViewModel")
    internal fun viewModelForBackHandler(): LicenseLibrariesViewModel = viewModel
    /**
     * Holds the latest diff job, so a newer selection can cancel a stale diff before it applies an
     * outdated list.
     */
    private var librariesJob: Job? = null
    /**
     * Assigned in onAttach, which runs before onViewCreated reads it. Reading it before attach
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var librariesAdapter: LibrariesAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.librariesAdapter = LibrariesAdapter(context)
        // The fragment is the lifecycle owner here, so the callback is only active while the
        // fragment is started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, LicenseBackHandler(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.licenseInfo.readMore.setOnClickListener(ReadMoreClickListener(this))
        binding.header.title.text = getString(R.string.open_source_software)

        binding.licenseInfo.licenseTv.text = getString(R.string.use_of_open_source_software_required_the_following_libraries)

        binding.librariesList.run {
            adapter = librariesAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                DividerDecoration(
                    requireContext(),
                    0,
                    0
                )
            )
        }

        // Each emitted string is parsed as a URI and sent as ACTION_VIEW. If no app handles it,
        // startActivity throws ActivityNotFoundException.
        viewModel.librariesFlow.observeWithLifecycle(viewLifecycleOwner) {
            requireActivity().startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(it)
            })
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The block runs only while the view lifecycle is at least STARTED and is suspended
            // when it drops below.
            whenStarted {
                // Every new list cancels the previous diff job first, so only the newest data
                // reaches the adapter.
                viewModel.observeLibrariesSelection { data ->
                    librariesJob?.cancel()
                    // The diff is computed off the main thread and applied on it
                    librariesJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                        val callback = ItemDiffCallback(
                            librariesAdapter,
                            data
                        )
                        val result = DiffUtil.calculateDiff(callback)

                        withContext(Dispatchers.Main) {
                            librariesAdapter.updateListWithDiff(data, result)
                        }

                        // This runs after the diff is applied, so position 0 refers to the new
                        // list.
                        withContext(Dispatchers.Main) {
                            binding.librariesList.scrollToPosition(0)
                        }
                    }
                }
            }
        }

        // This is tied to the fragment's own lifecycle rather than viewLifecycleOwner, unlike the
        // other observers.
        viewModel.postBackFlow.observeWithLifecycle(this@LicenseLibrariesFragment) {
            Logger.instance.e("back event")
            findNavController().popBackStack()
        }
    }

}
