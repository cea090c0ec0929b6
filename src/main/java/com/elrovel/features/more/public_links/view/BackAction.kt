package com.elrovel.features.more.public_links.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

suspend fun PublicLinksViewModel.back() {
    // Hides the progress indicator before leaving so it doesn't stay shown.
    globalProgress.emit(false)
    postBack()
}

/** Launches [back] in the view model's scope, for the Java back handler. */
fun PublicLinksViewModel.launchBack() = viewModelScope.launch { back() }
