/*
 * Forwards dialog results to the activity's view model; only RESULT_KEY_AUTH_ERROR is handled, by
 * calling confirmAuthError, and other keys are ignored.
 */
package com.elrovel.features.main.view.activity

import android.os.Bundle
import result.ActionCallback

class AuthErrorResultListener(private val activity: MainActivity) : ActionCallback {
    override fun onResult(result: Bundle?, key: String) {
        when (key) {
            MainViewModel.RESULT_KEY_AUTH_ERROR -> {
                activity.viewModel.confirmAuthError()
            }
        }
    }
}
