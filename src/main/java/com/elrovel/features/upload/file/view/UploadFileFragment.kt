/*
 * Hosts the file upload screen and carries out the actions its view model emits. The permission
 * and content-picker launchers pass their results to UploadFileCallback, each with a different
 * index. In onCreate the fragment becomes a lifecycle observer of itself and subscribes to the
 * navigation, permission, back and pick-content flows. Back presses go through
 * UploadFileBackCallback, added in onAttach. A fragment result under a fixed error key navigates
 * up, and that listener is cleared again in onDestroy.
 */
package com.elrovel.features.upload.file.view

import android.content.Context
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.elrovel.common.view.utils.observeWithLifecycle

import timber.log.Timber

import kotlinx.coroutines.launch

import app.upload.fragment.InjectableUploadFragment

class UploadFileFragment : InjectableUploadFragment() {

    // The JVM name keeps the delegate's private getter apart from getViewModel() below.
    @get:JvmName("viewModelDelegate")
    private val viewModel by viewModels<UploadFileViewModel>()
    /**
     * registerForActivityResult must run before the fragment is created, which a property
     * initializer guarantees.
     */
    private val permissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            UploadFileCallback(this, 0).onActivityResult(it)
        }
    private val pickContentLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) {
            UploadFileCallback(this, 1).onActivityResult(it)
        }
    private val navArgs by navArgs<UploadFileFragmentArgs>()

    /** The view model, for the result callbacks and listeners of this screen. */
    fun getViewModel(): UploadFileViewModel = viewModel

    override fun onDestroy() {
        super.onDestroy()
        pickContentLauncher.unregister()
        // Same key as the fragment result listener registered in onCreate.
        parentFragmentManager.clearFragmentResultListener("UploadFileViewModel.PARAM_ERROR_KEY")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val onBackPressedCallback = UploadFileBackCallback(this)
        // Passing this as owner keeps the callback active only while the fragment is at least
        // STARTED and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Lets the view model follow this fragment's lifecycle
        lifecycle.addObserver(viewModel)
        Timber.i("args.parentID: ${navArgs.parentID}")
        Timber.i("$this initObserveNavigation")
        observeWithLifecycle(viewModel.navigationFlow) { navAction ->
            Timber.i("$this navigation action $navAction")
            // navigate throws IllegalArgumentException when the action is not reachable from the
            // current destination, for example on a repeated tap. Catching it logs the error
            // instead of crashing.
            try {
                findNavController().navigate(navAction)
            } catch (e: IllegalArgumentException) {
                Timber.e("error $e")
            }
        }
        observeWithLifecycle(viewModel.events) { permissions ->
            permissionsLauncher.launch(permissions)
        }
        observeWithLifecycle(viewModel.postBackFlow) {
            Timber.i("back event")
            findNavController().navigateUp()
        }
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts when the screen is visible again, so the
            // picker is only launched while the fragment is shown.
            this@UploadFileFragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sharedEvents.collect {
                    pickContentLauncher.launch(it)
                }
            }
        }
        // The result bundle is ignored: any result under this key means leave the screen.
        setFragmentResultListener("UploadFileViewModel.PARAM_ERROR_KEY") { _, _ ->
            findNavController().navigateUp()
        }
    }
}
