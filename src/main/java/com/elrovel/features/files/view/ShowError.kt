/*
 * Passes an error navigation action on through the view model's postNavigation.
 */
package com.elrovel.features.files.view

import navigation.NavigationAction

public suspend fun FilesViewModel.showError(error: NavigationAction) {
    postNavigation(error)
}
