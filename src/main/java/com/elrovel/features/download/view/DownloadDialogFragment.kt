/*
 * Shows a non-cancelable download dialog driven by its view model. The file name and progress go
 * to the views, the button asks for cancellation, and back, navigation and success events close or
 * move the dialog. A success event is passed to the caller as a fragment result under the key from
 * the navigation arguments, and then the dialog navigates up.
 */
package com.elrovel.features.download.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.listeners.BaseDialogFragment
import app.ui.listeners.BundleResultListener
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.common.view.utils.viewBinding
import com.elrovel.databinding.DialogDownloadBinding
import timber.log.Timber

class DownloadDialogFragment : BaseDialogFragment() {
	val viewModel: DownloadDialogViewModel by viewModels()
	private val binding by viewBinding(DialogDownloadBinding::bind)
	private val args: DownloadDialogFragmentArgs by navArgs()

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		return inflater.inflate(R.layout.dialog_download, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the error listener registered in onViewCreated, so no result reaches this fragment
		// while it has no view.
		parentFragmentManager.clearFragmentResultListener("DownloadDialogViewMode.DOWNLOAD_ERROR_KEY")
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		binding.button.setOnClickListener {
			viewModel.cancel()
		}

		viewModel.fileNameText.observeWithLifecycle(viewLifecycleOwner) {
			binding.title.text = it
		}

		viewModel.postBackFlow.observeWithLifecycle(this) {
			Timber.d("back event")
			// Inclusive pop: this dialog is removed, the screen below it stays.
			findNavController().popBackStack(R.id.downloadDialogFragment, true)
		}

		viewModel.readOnlyEvents.observeWithLifecycle(viewLifecycleOwner) {
			val resultKey = args.resultKey
			// With no result key the success event is ignored and the dialog stays open.
			resultKey?.let { key ->
				val bundle = bundleOf("DownloadDialogViewMode.DOWNLOAD_FILE_SUCCESS" to it)
				parentFragmentManager.setFragmentResult(key, bundle)
				findNavController().navigateUp()
			}
		}

		viewModel.navigationFlow.observeWithLifecycle(this) {
			Timber.d("$this navigation action $it")
			try {
				findNavController().navigate(it)
			} catch (e: IllegalArgumentException) {
				Timber.e("error $e")
			}
		}

		viewModel.uiFlow.observeWithLifecycle(viewLifecycleOwner) {
			binding.indicator.setProgress(it)
		}

		setFragmentResultListener("DownloadDialogViewMode.DOWNLOAD_ERROR_KEY", BundleResultListener(0, this)::invoke)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The view model follows this fragment's lifecycle
		lifecycle.addObserver(viewModel)
		// Back presses and outside touches do not dismiss the dialog, so it closes through the
		// view model's events.
		isCancelable = false
	}
}
