/*
 * Hands the video player the file from its navigation arguments through a replayed shared flow.
 * Each onStart emits that file and each onStop emits null, so the screen can start and stop
 * playback with its lifecycle. wantsToClose asks the base class to navigate back.
 */
package com.elrovel.features.video.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavArgsLazy
import ui.base.ArgsProducer
import ui.base.BaseViewModel
import com.elrovel.features.files.domain.entity.EntityFile
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class VideoPlayerViewModel(
		savedStateHandle: SavedStateHandle
) : BaseViewModel(savedStateHandle) {
		/**
		 * Resolved lazily on first access, which happens on the first onStart.
		 */
		private val navArgs: VideoPlayerFragmentArgs by NavArgsLazy(VideoPlayerFragmentArgs::class, ArgsProducer(this))

		// Holds the file to play while started and null once stopped
		private val _eventFlow = MutableSharedFlow<EntityFile?>(replay = 1)
		/**
		 * With a replay of one, a collector that subscribes late still gets the latest file or
		 * null.
		 */
		val eventFlow = _eventFlow.asSharedFlow()

		fun wantsToClose() {
				viewModelScope.launch {
						postBack()
				}
		}

		override fun onStart(owner: LifecycleOwner) {
				viewModelScope.launch {
						_eventFlow.emit(navArgs.file)
				}
		}

		override fun onStop(owner: LifecycleOwner) {
				viewModelScope.launch {
						_eventFlow.emit(null)
				}
		}
}
