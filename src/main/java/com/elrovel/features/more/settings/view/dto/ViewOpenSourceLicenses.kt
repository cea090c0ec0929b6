/*
 * List item of type 9 holding a title, compared by value.
 */
package com.elrovel.features.more.settings.view.dto

import listitem.ListItem

internal data class ViewOpenSourceLicenses(
    val title: String
) : ListItem(type = 9)
