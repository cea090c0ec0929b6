package com.elrovel.features.more.settings.media_backup_settings.data

import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector

internal class OnlyNewMediaUploadErrorHandler {
    // Read errors emit null; any other failure is rethrown.
    suspend fun handle(collector: FlowCollector<OnlyNewMediaUpload?>, cause: Throwable) {
        // On IOException downstream receives a null OnlyNewMediaUpload instead of the exception.
        when (cause) {
            is IOException -> collector.emit(null)
            else -> throw cause
        }
    }
}
