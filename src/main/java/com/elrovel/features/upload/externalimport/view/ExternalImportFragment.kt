/*
 * Connects a view model to Android navigation, permission requests and fragment results. All
 * wiring happens in onCreate, so every flow is collected against the fragment's own lifecycle
 * rather than a view lifecycle. The view model emits navigation actions, permission requests,
 * picked content, back requests and exit decisions, and each observer turns one of these into a
 * platform call. Picked content goes out as a fragment result on the parent manager, and error
 * results are listened for under a separate key.
 */
package com.elrovel.features.upload.externalimport.view

import android.content.Context
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import ui.fragment.BaseFragment
import com.elrovel.common.view.utils.observeWithLifecycle
import timber.log.Timber

class ExternalImportFragment : BaseFragment() {

    val viewModel by viewModels<ExternalImportViewModel>()

    /**
     * Registered as a property initializer because activity-result launchers must be registered
     * before the fragment reaches the started state.
     */
    private val permissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this)
    )

    override fun onDestroyView() {
        super.onDestroyView()
        parentFragmentManager.clearFragmentResultListener("ExternalImportViewModel.PARAM_ERROR_KEY")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing the fragment as owner ties the back callback to its lifecycle, so it is removed
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, ExternalImportBackCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        initObserveNavigation()
        initObservePermissionRequest()
        initObserveUIEvents()
        handlePicker()
        initObserveExit()
        initResultListeners()
    }

    private fun initObserveExit() {
        viewModel.backEvents.observeWithLifecycle(lifecycleOwner = this) {
            Timber.i("needExitFromApp: $it")
            if (it) {
                requireActivity().finishAndRemoveTask()
            }
        }
    }

    private fun initObserveNavigation() {
        Timber.i("$this initObserveNavigation")
        viewModel.navigationFlow.observeWithLifecycle(lifecycleOwner = this) {
            Timber.i("$this navigation action $it")
            try {
                // An action that is not valid from the current destination throws
                // IllegalArgumentException, which is logged and dropped instead of crashing.
                findNavController().navigate(it)
            } catch (e: IllegalArgumentException) {
                Timber.e("error $e")
            }
        }
    }

    private fun handlePicker() {
        viewModel.pickContents.observeWithLifecycle(lifecycleOwner = this) {
            Timber.i("importFileResult")
            val bundle = bundleOf("ExternalImportViewModel.PARAM_RESULT" to it)
            // The result is delivered to whichever listener is registered on the parent manager
            // under this same key.
            parentFragmentManager.setFragmentResult("ExternalImportViewModel.PARAM_RESULT", bundle)
        }
    }

    private fun initObservePermissionRequest() {
        viewModel.permissionsRequests.observeWithLifecycle(lifecycleOwner = this) {
            permissionsLauncher.launch(it)
        }
    }

    private fun initObserveUIEvents() {
        viewModel.postBackFlow.observeWithLifecycle(lifecycleOwner = this) {
            Timber.i("back event")
            findNavController().navigateUp()
        }
    }

    private fun initResultListeners() {
        setFragmentResultListener("ExternalImportViewModel.PARAM_ERROR_KEY", ErrorDialogResultListener(this))
    }
}
