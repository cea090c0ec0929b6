/*
 * Connects a FilesFragment's swipe-to-refresh and fragment-result events to its viewModel. A
 * pull-to-refresh calls refreshDefault, and a fragment result is routed by the mode fixed at
 * construction.
 */
package app.files.bridge

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import logging.Logger3
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.features.share.domain.entity.EntityFileShare

// Mode 0 handles the scanned-file upload result; any other mode handles a share result.
class FilesFragmentListener(val fragment: FilesFragment, val mode: Int) : SwipeRefreshLayout.OnRefreshListener, FragmentResultListener {

    override fun onRefresh() {
        fragment.viewModel.refreshDefault()
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (mode) {
            IMAGE_FRAGMENT_MODE -> {
                Logger3.e("fragment upload scanned file result ${result.getString("UploadViewModel.extras.ID_UPLOADED_FILE")}")
                fragment.viewModel.apply {
                    // A result without this key is ignored. With it, currentFolderId must be set
                    // or the !! throws, and the new file is found and scrolled to in that folder.
                    result.getString("UploadViewModel.extras.ID_UPLOADED_FILE")?.let { id ->
                        val folderId = currentFolderId!!
                        getIndexAndScrollToFile(id, folderId)
                    }
                }
            }
            else -> {
                Logger3.e("share result in fragment result listener")
                // A missing or differently typed value under this key makes the cast throw.
                fragment.viewModel.shareResult(result.get("ShareViewModel.SHARE_VIEW_KEY") as EntityFileShare)
            }
        }
    }

    companion object {
        const val IMAGE_FRAGMENT_MODE = 0
    }
}
