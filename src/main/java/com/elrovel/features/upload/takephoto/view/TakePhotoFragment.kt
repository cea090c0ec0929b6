/*
 * Connects a TakePhotoViewModel's events to navigation and activity-result launchers. The view
 * model observes this fragment's lifecycle. Its navigation actions go to the nav controller, and
 * its system actions start a permission request. Each progressFlow item's uri starts a camera
 * capture. Launcher results and back presses go to callback objects that hold this fragment. Both
 * launchers are registered in field initializers, because registration must happen before the
 * fragment is created.
 */
package com.elrovel.features.upload.takephoto.view

import android.content.Context
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ui.fragment.BaseFragment
import com.elrovel.common.view.utils.observeWithLifecycle
import kotlinx.coroutines.launch
import logging.Logger3 as Logger

class TakePhotoFragment : BaseFragment() {
    val viewModel: TakePhotoViewModel by viewModels()

    // Both results are handled by the same callback type, told apart by the index
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(), TakePhotoCallback(this, 0)
    )
    private val pickContentLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture(), TakePhotoCallback(this, 1)
    )

    private val args: TakePhotoFragmentArgs by navArgs()

    override fun onDestroy() {
        super.onDestroy()
        pickContentLauncher.unregister()
        // Drops any pending result stored under the same key that the listener in onCreate uses,
        // so a stale result is not delivered later.
        parentFragmentManager.clearFragmentResult("TakePhotoViewModel.PARAM_ERROR_KEY")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Binding the callback to this fragment as lifecycle owner keeps it active only while the
        // fragment is started, and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this@TakePhotoFragment,
            TakePhotoBackCallback(this@TakePhotoFragment)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        Logger.debug("args.parentID: ${args.parentID}")
        Logger.debug("$this initObserveNavigation")
        viewModel.onNavigateAction.observeWithLifecycle(lifecycleOwner = this) { action ->
            Logger.debug("$this navigation action $action")
            try {
                // navigate throws IllegalArgumentException for an action that is unknown from the
                // current destination, such as a repeated action after the first one already
                // navigated away; it is logged rather than crashing.
                findNavController().navigate(action)
            } catch (e: IllegalArgumentException) {
                Logger.error("error $e")
            }
        }

        viewModel.onSystemAction.observeWithLifecycle(lifecycleOwner = this) {
            permissionLauncher.launch(it)
        }

        viewModel.onBackAction.observeWithLifecycle(lifecycleOwner = this) {
            Logger.debug("back event")
            findNavController().navigateUp()
        }

        lifecycleScope.launch {
            // Collection pauses whenever the lifecycle drops below STARTED, so a capture is never
            // launched while the fragment is in the background.
            whenStarted {
                viewModel.progressFlow.collect { pickContentLauncher.launch(it.uri) }
            }
        }

        setFragmentResultListener("TakePhotoViewModel.PARAM_ERROR_KEY",
            ConfirmErrorResultListener(this))
    }

}
