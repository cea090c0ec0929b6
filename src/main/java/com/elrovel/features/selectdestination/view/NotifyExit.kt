/*
 * Sends true on the event channel, as confirmUpload does.
 */
package com.elrovel.features.selectdestination.view

internal suspend fun SelectDestinationViewModel.notifyExit() {
    this.eventChannel.send(true)
}
