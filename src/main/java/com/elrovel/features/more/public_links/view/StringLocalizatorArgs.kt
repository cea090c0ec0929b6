package com.elrovel.features.more.public_links.view

import androidx.annotation.StringRes
import localization.StringLocalizator

/** [StringLocalizator.getString] with the named arguments the public-links code uses. */
internal fun StringLocalizator.getString(@StringRes res: Int, formatArgs: Array<Any>): String =
    getString(res, *formatArgs)
