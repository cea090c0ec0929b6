/*
 * Navigates to external import with the args' not-imported files, throwing if they are null.
 */
package com.elrovel.features.selectdestination.view

import com.elrovel.ShowExternalImportDirections

internal suspend fun SelectDestinationViewModel.showExternalImport() {
    val files = this.args.notImportedFiles!!
    postNavigation(ShowExternalImportDirections(files))
}
