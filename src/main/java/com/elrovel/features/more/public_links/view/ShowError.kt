/*
 * Shows an error by posting a message dialog with the given title and message.
 */
package com.elrovel.features.more.public_links.view

import com.elrovel.AppDirections

suspend fun PublicLinksViewModel.showError(
    title: String,
    message: String
) {
    // The result key is null, so this dialog asks for no answer.
    postNavigation(
        AppDirections.showMessageDialog(
            title = title,
            message = message,
            resultKey = null
        )
    )
}
