/*
 * Routes results from share flows to the public links view model, or a scroll index to the
 * fragment. The integer given at construction picks both how the value is cast and how owner is
 * cast. Index 0 handles a delete result. Indexes 1 to 4 handle a share lookup result: 1 deletes
 * the found share, 2 copies its link, 3 asks to edit it, and 4 opens it. Index 1 starts the
 * deletion and collects it with a new index-0 collector, so one confirmed removal ends in a
 * refresh. Any other index scrolls the fragment, so owner must be the view model for 0 to 4 and
 * the fragment otherwise.
 */
package com.elrovel.features.more.public_links.view

import android.content.ClipData
import android.content.ClipboardManager
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import logging.Logger3
import com.elrovel.AppDirections
import com.elrovel.features.share.domain.IShareInteractor
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector used by the public links screen; [caseIndex] selects which kind of value is handled.
 */
class PublicLinksEventCollector(
    private val caseIndex: Int,
    private val owner: Any
) : FlowCollector<Any?> {

    /**
     * The casts assume caseIndex matches the element type of the collected flow and the type of
     * owner; a mismatch throws ClassCastException on the first emitted value.
     */
    override suspend fun emit(value: Any?) {
        when (caseIndex) {
            0 -> emitDeleteResult(value as IShareInteractor.DeleteFileShareResult)
            1 -> emitGetResult(value as IShareInteractor.GetFileShareResult)
            2 -> emitGetResult(value as IShareInteractor.GetFileShareResult)
            3 -> emitGetResult(value as IShareInteractor.GetFileShareResult)
            4 -> emitGetResult(value as IShareInteractor.GetFileShareResult)
            else -> {
                // Casting through Number accepts any numeric emission, such as an Int or a Long.
                val index = (value as Number).toInt()
                Logger3.instance.e("scroll index: $index")
                var scrollJob: Job? = null
                val fragment = owner as PublicLinksFragment
                // The scroll runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed.
                scrollJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.scrollToIndex(index)
                    scrollJob?.cancel()
                }
            }
        }
    }

    /**
     * Progress is hidden before branching, so it clears on both error and success; refresh(false)
     * reloads the list without scrolling back to the top.
     */
    private suspend fun emitDeleteResult(result: IShareInteractor.DeleteFileShareResult) {
        val viewModel = owner as PublicLinksViewModel
        viewModel.globalProgress.emit(false)
        when (result) {
            is IShareInteractor.DeleteFileShareResult.Error -> viewModel.showError(result.error)
            is IShareInteractor.DeleteFileShareResult.Success -> viewModel.refresh(false)
        }
    }

    private suspend fun emitGetResult(result: IShareInteractor.GetFileShareResult) {
        val viewModel = owner as PublicLinksViewModel
        when (caseIndex) {
            // confirm removal: an error hides the progress, a found share gets removed
            1 -> when (result) {
                is IShareInteractor.GetFileShareResult.Error -> {
                    // On success the progress stays visible, because the deletion that follows
                    // hides it through the index-0 collector.
                    viewModel.globalProgress.emit(false)
                    viewModel.showError(result.error)
                }
                is IShareInteractor.GetFileShareResult.Success -> {
                    val id = result.fileShare.id
                    // The deletion is collected in its own coroutine, so this emit returns at once
                    // instead of waiting for the delete flow to finish.
                    viewModel.viewModelScope.launch {
                        viewModel.shareInteractor.deleteFileShare(id)
                            .collect(PublicLinksEventCollector(0, viewModel))
                    }
                }
            }
            // copy the link to the clipboard
            2 -> {
                viewModel.globalProgress.emit(false)
                when (result) {
                    is IShareInteractor.GetFileShareResult.Error -> viewModel.showError(result.error)
                    is IShareInteractor.GetFileShareResult.Success -> {
                        // The clip label includes the file name; the URL is the copied text.
                        val label = viewModel.stringLocalizator.getString(2131952067, result.fileShare.file.name)
                        val url = result.fileShare.url
                        val clipboardManager =
                            viewModel.stringLocalizator.context.getSystemService("clipboard") as ClipboardManager?
                        val clipData = ClipData.newPlainText(label, url)
                        // If no clipboard service is returned nothing is copied, but the
                        // confirmation text below is still sent.
                        clipboardManager?.setPrimaryClip(clipData)
                        viewModel.copyLinkChannel.send(viewModel.stringLocalizator.getString(2131951734))
                    }
                }
            }
            // edit the link
            3 -> {
                viewModel.globalProgress.emit(false)
                when (result) {
                    is IShareInteractor.GetFileShareResult.Error -> viewModel.showError(result.error)
                    is IShareInteractor.GetFileShareResult.Success -> {
                        // The result key names where the share screen's result comes back to this
                        // view model.
                        viewModel.editLinkChannel.send(
                            AppDirections.showShare(
                                shareFile = result.fileShare,
                                resultKey = "PublicLinksViewModel.SHARE_FILE_KEY"
                            )
                        )
                    }
                }
            }
            // open the link in the browser
            else -> {
                // This branch handles index 4, opening the link.
                viewModel.globalProgress.emit(false)
                when (result) {
                    is IShareInteractor.GetFileShareResult.Error -> viewModel.showError(result.error)
                    is IShareInteractor.GetFileShareResult.Success ->
                        viewModel.openLinkChannel.send(result.fileShare.url)
                }
            }
        }
    }
}
