package com.elrovel.features.more.settings.media_backup_settings.view

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Hands permission requests from the view model to the screen that launches the system dialog.
 * Buffered, so a request sent before the screen collects is kept; each goes to one collector.
 */
class PermissionRequestController {
    private val channel = Channel<Array<String>>(Channel.BUFFERED)
    val requests: Flow<Array<String>> = channel.receiveAsFlow()

    suspend fun requestPermissions(permissions: Array<String>) {
        channel.send(permissions)
    }
}
