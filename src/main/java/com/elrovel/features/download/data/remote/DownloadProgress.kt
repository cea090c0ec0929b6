package com.elrovel.features.download.data.remote

import app.storage.IntValue
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Emits bytes-copied-so-far as a percentage of total on the source's scope, off the copying
 * thread; used by DownloadProgressListener.
 */
@Suppress("UNCHECKED_CAST")
fun emitProgress(source: DownloadRemoteSource, action: MutableSharedFlow<*>, progress: Long, total: Float) {
    source.scope.launch(source.dispatchers.computation) {
        (action as MutableSharedFlow<IntValue>).emit(IntValue((100.0f * progress / total).toInt()))
    }
}
