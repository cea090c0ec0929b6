/*
 * Receives a share result: it takes the EntityFileShare from the bundle, logs its url, refreshes
 * the view model, then launches shareResult in viewModelScope.
 */
package com.elrovel.features.more.public_links.view

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.elrovel.features.share.domain.entity.EntityFileShare
import androidx.fragment.app.FragmentResultListener
import kotlinx.coroutines.launch
import logging.Logger3

class ShareResultListener(private val fragment: PublicLinksFragment) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        Logger3.instance.debug("share result in fragment result listener")
        val viewModel = this.fragment.viewModel
        // Throws if the key is absent or holds another type.
        val fileShare = bundle.get("ShareViewModel.SHARE_VIEW_KEY") as EntityFileShare
        Logger3.instance.info("shareResult fileShare:${fileShare.url}")

        // Runs synchronously, before shareResult is even launched.
        viewModel.refresh(false)

        viewModel.viewModelScope.launch {
            viewModel.shareResult(fileShare)
        }

    }
}
