/*
 * List item of type 4 carrying one status string.
 */
package com.elrovel.features.more.settings.view.dto

import listitem.ListItem

internal data class ViewMediaBackup(
    val status: String
) : ListItem(type = 4)
