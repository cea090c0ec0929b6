/*
 * List item of type 7 holding a title, compared by value.
 */
package com.elrovel.features.more.settings.view.dto

import listitem.ListItem

internal data class ViewOpenHelp(
    val title: String
) : ListItem(type = 7)
