/*
 * Emits false on refreshing, switching the refreshing state off.
 */
package com.elrovel.features.selectdestination.view

internal suspend fun SelectDestinationViewModel.changeRefreshStatus() {
    this.refreshing.emit(false)
}
