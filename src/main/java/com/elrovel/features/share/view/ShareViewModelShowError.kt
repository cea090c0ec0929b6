/*
 * Shows a message dialog with the given title, message and button label by posting a navigation on
 * the view model scope.
 */
package com.elrovel.features.share.view

import androidx.lifecycle.viewModelScope
import com.elrovel.AppDirections
import kotlinx.coroutines.launch

fun ShareViewModel.showError(title: String, message: String, ok: String) {
    viewModelScope.launch {
        postNavigation(
            AppDirections.showMessageDialog(
                title = title,
                message = message,
                positiveButton = ok,
            ),
        )
    }
}
