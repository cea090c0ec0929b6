/*
 * Forwards the given navigation action to postNavigation unchanged to start document creation.
 */
package com.elrovel.features.files.view

import navigation.NavigationAction

suspend fun FilesViewModel.createDocument(action: NavigationAction) {
    postNavigation(action)
}
