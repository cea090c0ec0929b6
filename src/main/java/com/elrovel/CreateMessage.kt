package com.elrovel

import androidx.navigation.NavDirections

/**
 * A message dialog with an OK button; a non-null [action] is sent back as the dialog's PARAM under
 * the "createMessage" result key.
 */
fun createMessage(title: String?, message: String?, action: String? = null): NavDirections =
    AppDirections.showMessageDialog(
        title = title,
        message = message,
        resultKey = action?.let { "createMessage" },
        param = action,
    )
