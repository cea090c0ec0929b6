/*
 * Passes each nullable Boolean, null included, unchanged to the wrapped collector's emit.
 */
package com.elrovel.features.more.settings.media_backup_settings.data

import app.flow.operators.TransformingCollector

class IncludeVideosMapEmitter(private val collector: TransformingCollector) {
    suspend fun emit(it: Boolean?) = collector.emit(it)
}
