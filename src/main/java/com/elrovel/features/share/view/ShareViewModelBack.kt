/*
 * Clears the global progress flag and then posts a back navigation, both inside the view model
 * scope.
 */
package com.elrovel.features.share.view

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ShareViewModel.back() {
    viewModelScope.launch {
        globalProgress.emit(false)
        postBack()
    }
}
