/*
 * Navigates to a message dialog showing the localized generic could-not-open-app text, naming no
 * app.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.R

suspend fun FilesViewModel.couldNotOpenApp() {
    postNavigation(AppDirections.showMessageDialog(
            message = stringLocalizator.getString(R.string.common_could_not_open_app)
    ))
}
