/*
 * Publishes whether a refresh is in progress through the isRefreshing flow.
 */
package com.elrovel.features.files.view

suspend fun FilesViewModel.changeRefreshStatus(refreshing: Boolean) =
        isRefreshing.emit(refreshing)
