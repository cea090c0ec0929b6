package com.elrovel.features.upload.file.view

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.i
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.elrovel.common.view.utils.observeWithLifecycle

import k9.d_2

import kotlinx.coroutines.launch

import app.upload.fragment.InjectableUploadFragment

class UploadFileFragment : InjectableUploadFragment() {

    private val viewModel by viewModels<UploadFileViewModel>()
    /**
     * The two launchers share UploadFileCallback and differ only by index, 0 for permissions and 1
     * for picking content.
     */
    private val permissionsLauncher =
        R(UploadFileCallback(this, 0), f.a_2(2))
    private val pickContentLauncher =
        R(UploadFileCallback(this, 1), f.a_2(1))
    private val navArgs by navArgs<UploadFileFragmentArgs>()

    override fun B() {
        super.B()
        pickContentLauncher.b()
        // Same key as the fragment result listener registered in y.
        m().e("UploadFileViewModel.PARAM_ERROR_KEY")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val onBackPressedCallback = UploadFileBackCallback(this)
        // Back presses go to UploadFileBackCallback, which is bound to this fragment.
        S().o().a(this, onBackPressedCallback)
    }

    override fun y(bundle: Bundle?) {
        super.y(bundle)
        // Lets the view model follow this fragment's lifecycle
        lifecycle.addObserver(viewModel)
        d_2.a.e("args.parentID: ${navArgs.parentID}")
        d_2.a.e("$this initObserveNavigation")
        observeWithLifecycle(viewModel.navigationFlow) { navAction ->
            d_2.a.e("$this navigation action $navAction")
            // A failed navigation is logged rather than thrown, so later actions are still
            // handled.
            try {
                findNavController().o(navAction)
            } catch (e: IllegalArgumentException) {
                d_2.a.b("error $e")
            }
        }
        observeWithLifecycle(viewModel.events) { permissions ->
            permissionsLauncher.a(permissions)
        }
        observeWithLifecycle(viewModel.postBackFlow) {
            d_2.a.e("back event")
            findNavController().p()
        }
        lifecycleScope.launch {
            i.m(this@UploadFileFragment) {
                viewModel.sharedEvents.collect {
                    pickContentLauncher.a(it)
                }
            }
        }
        // An error result under this key closes the screen, and its bundle is ignored.
        setFragmentResultListener("UploadFileViewModel.PARAM_ERROR_KEY") { _, _ ->
            findNavController().p()
        }
    }
}
