/*
 * Sends true on the event channel, the signal notifyExit also sends.
 */
package com.elrovel.features.selectdestination.view

internal suspend fun SelectDestinationViewModel.confirmUpload() {
    this.eventChannel.send(true)
}
