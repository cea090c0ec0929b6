/*
 * Posts the given navigation action as is, with no other handling.
 */
package com.elrovel.features.selectdestination.view

import navigation.NavigationAction

internal suspend fun SelectDestinationViewModel.showError(it: NavigationAction) {
    postNavigation(it)
}
