package com.elrovel.features.more.settings.view.dto

import listitem.ListItem

/**
 * Instances are equal only when title and value both match, and value is the same literal
 * everywhere, so title alone decides.
 */
internal data class ViewAppVersion(val title: String) :
    ListItem(type = 10) {
    @Suppress("MemberVisibilityCanBePrivate")
    val value: String = "4.1.0"

    // value is not a constructor property, so it is included here by hand
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewAppVersion) return false
        return title == other.title && value == other.value
    }

    /**
     * Both fields are combined with 31, matching the fields that equals compares.
     */
    override fun hashCode(): Int = title.hashCode() * 31 + value.hashCode()

    override fun toString(): String = "ViewAppVersion(title=$title, value=$value)"
}
