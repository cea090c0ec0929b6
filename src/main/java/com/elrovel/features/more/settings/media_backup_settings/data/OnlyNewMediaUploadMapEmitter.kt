/*
 * Forwards each nullable OnlyNewMediaUpload unchanged to the wrapped mapping collector.
 */
package com.elrovel.features.more.settings.media_backup_settings.data

import app.flowmap.MappingCollector

class OnlyNewMediaUploadMapEmitter(private val collector: MappingCollector<Any?, Any?>) {
    suspend fun emit(it: OnlyNewMediaUpload?) = collector.emit(it)
}
