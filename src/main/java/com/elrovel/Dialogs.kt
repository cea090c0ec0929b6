package com.elrovel

import androidx.navigation.NavDirections

/** Builds the navigation to the app's dialogs. */
object Dialogs {
    /**
     * A confirmation: OK sends `okButtonConfirmRequestDataValue` back under
     * `okButtonConfirmRequestDataKey` (as the dialog's PARAM).
     */
    fun createMessageDialog(
        title: String?,
        message: String?,
        cancelButtonText: String?,
        okButtonText: String?,
        okButtonConfirmRequestDataKey: String?,
        okButtonConfirmRequestDataValue: String?,
        dialogStyle: Int = R.style.MaterialAlertDialog_App_icon,
    ): NavDirections = AppDirections.showMessageDialog(
        title = title,
        message = message,
        negativeButton = cancelButtonText,
        positiveButton = okButtonText,
        resultKey = okButtonConfirmRequestDataKey,
        param = okButtonConfirmRequestDataValue,
        style = dialogStyle,
    )
}
