/*
 * Shows a non-cancelable upload dialog titled from navigation arguments and turns view-model flows
 * into UI actions. Progress values fill the bar, back and navigation events drive the
 * NavController, and a cancel event may finish the task. An error event posts the uploaded file id
 * as a fragment result and then navigates up. The view model is added as a lifecycle observer in
 * onCreate, before any view exists.
 */
package com.elrovel.features.upload.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.fragment.app.setFragmentResultListener
import androidx.core.os.bundleOf
import com.elrovel.common.view.utils.viewBinding
import app.ui.listeners.BaseDialogFragment
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.databinding.DialogUploadBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger3 as Logger

internal class UploadDialogFragment : BaseDialogFragment(1) {

    val viewModel: UploadViewModel by viewModels()
    private val binding: DialogUploadBinding by viewBinding(DialogUploadBinding::bind)
    private val navArgs: UploadDialogFragmentArgs by navArgs()

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the result stored under this key stops a leftover result from reaching the
        // listener that the next onViewCreated registers.
        parentFragmentManager.clearFragmentResult(UploadViewModel.UPLOADED_ERROR_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.text = navArgs.title

        binding.button.setOnClickListener {
            Logger.debug( "back click")
            viewModel.cancel()
        }

        observeWithLifecycle(viewModel.postBackFlow, this@UploadDialogFragment) {
            Logger.debug("back event")
            // With inclusive set to true, the dialog_upload_file destination is popped along with
            // anything above it.
            findNavController().popBackStack(R.id.dialog_upload_file, true)
        }

        observeWithLifecycle(viewModel.cancelFlow, viewLifecycleOwner) { needExitFromApp ->
            Logger.debug("needExitFromApp:$needExitFromApp")
            if (needExitFromApp) {
                requireActivity().finishAndRemoveTask()
            }
        }

        observeWithLifecycle(viewModel.navigationFlow, this@UploadDialogFragment) {
            Logger.debug("${this@UploadDialogFragment} navigation action $it")
            try {
                findNavController().navigate(it)
            } catch (e: IllegalArgumentException) {
                // navigate throws IllegalArgumentException when the action cannot be resolved from
                // the current destination; the error is logged and the dialog stays.
                Logger.error("error $e")
            }
        }


        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Collection runs only while the view is at least STARTED, and starts again each time
            // it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.progressFlow
                    .collect {
                        // Each value switches the bar to determinate mode before setting the
                        // percentage from toPercent.
                        binding.uploadProgressBar.isIndeterminate = false
                        binding.uploadProgressBar.progress = viewModel.toPercent(it)
                    }
            }
        }

        observeWithLifecycle(viewModel.errorFlow, viewLifecycleOwner) { uploadedFileId ->
            val resultKey = navArgs.resultKey
            val forActivity = navArgs.forActivity
            Logger.debug("uploadedFileId $uploadedFileId for result key: $resultKey $forActivity")
            // With no resultKey nothing is posted, but the dialog still navigates up; forActivity
            // sends the result to the activity's fragment manager instead of the parent's.
            resultKey?.let { key ->

                if (navArgs.forActivity) {
                    requireActivity().supportFragmentManager.setFragmentResult(key, bundleOf(ID_UPLOADED_FILE to uploadedFileId))
                } else {
                    parentFragmentManager.setFragmentResult(key, bundleOf(ID_UPLOADED_FILE to uploadedFileId))
                }
            }
            findNavController().navigateUp()
        }
        setFragmentResultListener(UploadViewModel.UPLOADED_ERROR_KEY, ConfirmErrorListener(this@UploadDialogFragment))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        // Back presses and outside taps do not dismiss the dialog.
        isCancelable = false
    }

}

/**
 * Bundle key for the uploaded file id in the posted fragment result.
 */
const val ID_UPLOADED_FILE = "UploadViewModel.extras.ID_UPLOADED_FILE"
