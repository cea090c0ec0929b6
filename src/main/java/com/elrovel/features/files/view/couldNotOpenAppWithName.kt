/*
 * Navigates to a message dialog with the localized could-not-open-app text, passing the given app
 * name as the string's format argument.
 */
package com.elrovel.features.files.view

import com.elrovel.AppDirections
import com.elrovel.R

suspend fun FilesViewModel.couldNotOpenAppWithName(appName: String) {
    postNavigation(AppDirections.showMessageDialog(
            message = stringLocalizator.getString(
                    R.string.common_could_not_open_app_with_name,
                    appName
            )
    ))
}
