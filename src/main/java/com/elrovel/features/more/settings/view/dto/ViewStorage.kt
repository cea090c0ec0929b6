/*
 * List item of type 2 pairing used and available space as strings.
 */
package com.elrovel.features.more.settings.view.dto

import listitem.ListItem

internal data class ViewStorage(
    val usedSpace: String,
    val availableSpace: String
) : ListItem(type = 2)
