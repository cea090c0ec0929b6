/*
 * Sends true on the view model's loginResults channel from its scope whenever the exit button is
 * clicked.
 */
package com.elrovel.features.auth.view

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ExitButtonListener(private val fragment: AuthFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(fragment.getViewModel()) {
            viewModelScope.launch {
                loginResults.emit(true)
            }
        }
    }
}
