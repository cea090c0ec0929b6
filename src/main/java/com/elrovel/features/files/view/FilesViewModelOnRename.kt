/*
 * Passes the given NavDirections unchanged to showDialog.
 */
package com.elrovel.features.files.view

import androidx.navigation.NavDirections as Dialog

internal suspend fun FilesViewModel.onRenameBody(dialog: Dialog) {
    showDialog(dialog)
}
