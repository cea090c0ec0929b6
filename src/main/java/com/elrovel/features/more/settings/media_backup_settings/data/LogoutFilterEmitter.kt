/*
 * Passes each nullable Unit unchanged to the wrapped collector's emit.
 */
package com.elrovel.features.more.settings.media_backup_settings.data

import app.flow.operators.TransformingCollector

class LogoutFilterEmitter(private val collector: TransformingCollector) {
    suspend fun emit(it: Unit?) = collector.emit(it)
}
