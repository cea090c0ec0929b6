package com.elrovel.features.media.view

import Z3.c_2
import Z3.f_2
import androidx.lifecycle.viewModelScope
import com.elrovel.features.media.view.dto.MediaType
import kotlinx.coroutines.launch

class MediaTabListener(
    private val fragment: MediaFragment
) : c_2 {

    override fun a(tab: f_2) {
    }

    override fun b(tab: f_2) {
        val viewModel = fragment.viewModel
        // The first tab shows photos, any other one videos
        val mediaType = when (tab.d) {
            0 -> MediaType.Photos
            else -> MediaType.Videos
        }
        // The flow drives the list, and the saved state lets MediaViewModel restore this choice
        // after the process is recreated.
        viewModel.viewModelScope.launch {
            viewModel.mediaTypeMutableFlow.emit(mediaType)
        }
        viewModel.savedState.set(MediaViewModel.MEDIA_TYPE, mediaType)
    }

    override fun c(tab: f_2) {
    }
}
