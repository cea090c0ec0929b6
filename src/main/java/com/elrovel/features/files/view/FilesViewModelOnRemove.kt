/*
 * Passes a navigation action unchanged to postNavigation. Being private, it is callable only
 * within this file.
 */
package com.elrovel.features.files.view

import navigation.NavigationAction

@Suppress("FunctionName")
private suspend fun FilesViewModel.onRemove(item: NavigationAction) {
    postNavigation(item)
}
