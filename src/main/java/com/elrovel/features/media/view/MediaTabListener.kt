package com.elrovel.features.media.view

import com.google.android.material.tabs.TabLayout
import androidx.lifecycle.viewModelScope
import com.elrovel.features.media.view.dto.MediaType
import kotlinx.coroutines.launch

class MediaTabListener(
    private val fragment: MediaFragment
) : TabLayout.OnTabSelectedListener {

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        val viewModel = fragment.viewModel
        // The first tab shows photos, any other one videos
        val mediaType = when (tab.position) {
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

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
