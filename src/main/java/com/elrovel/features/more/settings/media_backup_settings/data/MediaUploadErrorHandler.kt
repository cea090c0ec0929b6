package com.elrovel.features.more.settings.media_backup_settings.data

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class MediaUploadErrorHandler {
    // Read errors emit null; any other failure is rethrown.
    suspend fun handle(collector: FlowCollector<Boolean?>, cause: Throwable) {
        // Downstream collectors see null rather than an exception when reading fails with
        // IOException.
        when (cause) {
            is IOException -> collector.emit(null)
            else -> throw cause
        }
    }
}
