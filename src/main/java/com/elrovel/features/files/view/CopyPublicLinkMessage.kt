/*
 * Sends the localized private-link toast text through the view model's message channel; send may
 * suspend while the channel has no room.
 */
package com.elrovel.features.files.view

import com.elrovel.R
import kotlinx.coroutines.CoroutineScope

class CopyPublicLinkMessage(private val viewModel: FilesViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.messageChannel.send(viewModel.stringLocalizator.getString(R.string.files_privatelink_toast))
    }
}
