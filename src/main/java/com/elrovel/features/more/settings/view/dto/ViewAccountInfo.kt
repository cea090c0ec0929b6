/*
 * List item of type 1 carrying a full name and user name.
 */
package com.elrovel.features.more.settings.view.dto

import listitem.ListItem

internal data class ViewAccountInfo(
    val firstAndLastName: String,
    val userName: String
) : ListItem(type = 1)
