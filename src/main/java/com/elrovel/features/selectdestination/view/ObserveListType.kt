/*
 * Forwards every listType value to a RootFoldersCollector with code 0.
 */
package com.elrovel.features.selectdestination.view

internal suspend fun SelectDestinationViewModel.observeListType() {
    this.listType.collect(RootFoldersCollector(this, 0))
}
