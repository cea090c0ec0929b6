/*
 * Turns each true auth error signal into an activity-level message dialog. It resets the flow to
 * false, then posts navigation with localized texts and RESULT_KEY_AUTH_ERROR so the answer can be
 * routed back.
 */
package com.elrovel.features.main.view.activity

import com.elrovel.AppDirections
import com.elrovel.R
import kotlinx.coroutines.flow.FlowCollector

class AuthErrorCollector(private val viewModel: MainViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handleAuthError(value)
    }

    private suspend fun handleAuthError(value: Boolean) {
        viewModel.run {
            // A StateFlow skips values equal to its current one, so without this reset a later
            // error would not re-emit.
            authErrorFlow.emit(false)

            postNavigation(
                AppDirections.showMessageDialog(
                    title = stringLocalizator.getString(R.string.auth_error_title),
                    message = stringLocalizator.getString(R.string.auth_error_message),
                    positiveButton = stringLocalizator.getString(android.R.string.ok),
                    resultKey = MainViewModel.RESULT_KEY_AUTH_ERROR,
                    forActivity = true
                )
            )
        }
    }
}
