/*
 * Forwards each public-link action on an EntityShareItem to the fragment's view model by launching
 * the matching call in viewModelScope. The view model is read from the fragment on every call, and
 * each method returns at once without waiting for the launched work to finish.
 */
package com.elrovel.features.more.public_links.view

import androidx.lifecycle.viewModelScope
import com.elrovel.features.share.domain.entity.EntityShareItem
import kotlinx.coroutines.launch

class PublicLinkActions(private val fragment: PublicLinksFragment) {

    fun editPublicLink(item: EntityShareItem) {
        val viewModel = this.fragment.viewModel
        // Launched work ends with the view model's scope.
        viewModel.viewModelScope.launch {
            viewModel.onEditPublicLink(item)
        }
    }

    fun openLinkInBrowser(item: EntityShareItem) {
        val viewModel = this.fragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.openLinkInBrowser(item)
        }
    }

    fun removePublicLink(item: EntityShareItem) {
        val viewModel = this.fragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.onRemovePublicLink(item)
        }
    }

    fun copyLinkToClipboard(item: EntityShareItem) {
        val viewModel = this.fragment.viewModel
        viewModel.viewModelScope.launch {
            viewModel.onCopyPublicLinkToClipboard(item)
        }

    }

}
