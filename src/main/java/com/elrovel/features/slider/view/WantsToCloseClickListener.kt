/*
 * Handles the close click by launching closeSlider in the view model's scope, so the work is tied
 * to the view model rather than the view.
 */
package com.elrovel.features.slider.view

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class WantsToCloseClickListener(private val fragment: SliderFragment) : View.OnClickListener {

	override fun onClick(v: View?) {
		with(fragment.viewModel) {
			viewModelScope.launch { closeSlider() }
		}
	}
}
