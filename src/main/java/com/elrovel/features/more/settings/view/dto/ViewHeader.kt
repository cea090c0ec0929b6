/*
 * List item of type 0 carrying a single title string.
 */
package com.elrovel.features.more.settings.view.dto

import listitem.ListItem

internal data class ViewHeader(
    val title: String
) : ListItem(type = 0)
