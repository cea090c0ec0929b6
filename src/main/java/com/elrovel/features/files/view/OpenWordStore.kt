/*
 * Sends a fixed Google Play app details link through openStoreChannel; the send may suspend until
 * the channel has room.
 */
package com.elrovel.features.files.view

import kotlinx.coroutines.CoroutineScope

class OpenWordStore(val viewModel: FilesViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        viewModel.openStoreChannel.send("https://play.google.com/store/apps/details?id=com.microsoft.office.word")
    }
}
