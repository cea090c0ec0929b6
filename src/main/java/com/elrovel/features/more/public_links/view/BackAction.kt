package com.elrovel.features.more.public_links.view

suspend fun PublicLinksViewModel.back() {
    // Hides the progress indicator before leaving so it doesn't stay shown.
    globalProgress.emit(false)
    postBack()
}
