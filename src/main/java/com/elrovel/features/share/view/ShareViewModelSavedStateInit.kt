/*
 * Watches a boolean flag in the saved state. When it is true, the view model emits a navigation
 * that reopens the share screen for the fileShare argument, unless that screen is already the
 * current destination. A false value, or a missing fileShare argument, does nothing.
 */
package com.elrovel.features.share.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asFlow
import com.elrovel.AppDirections
import com.elrovel.R

// For boolean data in the SavedStateHandle
internal suspend fun ShareViewModel.observeSavedState(savedStateHandle: SavedStateHandle) {
    savedStateHandle
        .getLiveData<Boolean>("ShareViewModel.SHARE_VIEW_KEY")
        .asFlow()
        .collect { value ->
            val hasPausedSharing = value
            if (hasPausedSharing) {
                getFragmentArgs().fileShare
                    ?.takeIf { navController.currentDestination?.id != R.id.share_screen }
                    ?.let { fileShare ->
                        navigation.emitEvent(
                            AppDirections.showShare(shareFile = fileShare),
                        )
                    }
            }
        }
}
