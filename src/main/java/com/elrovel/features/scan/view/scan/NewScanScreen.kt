/*
 * A screen that opens ML Kit's document scanner, in full mode with gallery import and PDF results.
 * The scanner starts on the first creation only, and its result goes to ScanResultCallback. The
 * screen also follows the view model's navigation and back flows. If getting the start intent
 * throws IllegalStateException, it is logged and the view model's onScanFailed is called.
 */
package com.elrovel.features.scan.view.scan

import android.content.Context
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.serialization.lazy.SerializerDescriptorLambda
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.features.share.view.BackPressCallback
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import logging.Logger3
import ui.fragment.BaseFragment

/**
 * The scan screen through ML Kit's public scanner client; NewScanFragment.kt holds the same screen
 * with the client's internals inlined, and stays out of the build.
 */
internal class NewScanFragment : BaseFragment() {

    /**
     * The view model is scoped to this fragment, so it survives recreation together with the state
     * of a running scan.
     */
    val viewModel by viewModels<NewScanViewModel>()

    lateinit var scanLauncher: ActivityResultLauncher<IntentSenderRequest>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as owner, the callback is only active while the fragment's
        // lifecycle allows it, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback(1, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.navigationFlow.observeWithLifecycle(lifecycleOwner = this) {
            try {
                // navigate throws IllegalArgumentException when the target cannot be reached from
                // the current destination, for example after a repeated event. That case is logged
                // and ignored.
                findNavController().navigate(it)
            } catch (exception: IllegalArgumentException) {
                Logger3.error("error $exception")
            }
        }
        viewModel.postBackFlow.observeWithLifecycle(lifecycleOwner = this) { findNavController().navigateUp() }
        // The launcher is registered on every onCreate, including after recreation, so a result
        // delivered then still has a receiver.
        scanLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ScanResultCallback(this))
        val options = GmsDocumentScannerOptions.Builder()
            .setGalleryImportAllowed(true)
            .setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_PDF)
            .setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
            .build()
        // requireActivity and the scanner client can both throw IllegalStateException. Either case
        // ends in onScanFailed, so the screen is not left waiting for a result.
        try {
            // On recreation the earlier scan's result is delivered to scanLauncher, so no new scan starts.
            if (savedInstanceState == null) SerializerDescriptorLambda(8, this)(GmsDocumentScanning.getClient(options).getStartScanIntent(requireActivity()))
        } catch (exception: IllegalStateException) {
            Logger3.debug(exception.message.toString())
            viewModel.onScanFailed()
        }
    }
}
