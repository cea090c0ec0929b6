/*
 * Receives each index from a flow and hands it to the fragment inside a new coroutine in the
 * fragment view's lifecycle scope.
 */
package com.elrovel.features.slider.view

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

class InitialIndexCollector(private val fragment: SliderFragment) : FlowCollector<Int> {

	override suspend fun emit(value: Int) {
		// The coroutine's own Job is passed along with the index, and emit returns right after
		// launching instead of waiting for it.
		var initBack: Job? = null
		initBack = fragment.viewLifecycleOwner.lifecycleScope.launch {
			fragment.initObserveInitialIndex(value, initBack)
		}
	}
}
