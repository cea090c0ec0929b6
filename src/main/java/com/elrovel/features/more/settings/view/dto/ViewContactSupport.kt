/*
 * List item of type 0 whose only state, title, drives its equality, hashing, printing and
 * destructuring.
 */
package com.elrovel.features.more.settings.view.dto

import listitem.ListItem

internal class ViewContactSupport protected constructor() :
    ListItem(type = 0) {

    /**
     * Must be assigned before any member reads it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: String

    operator fun component1() = title

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ViewContactSupport) return false
        return title == other.title
    }

    override fun hashCode(): Int = title.hashCode()

    override fun toString(): String = "ViewContactSupport(title=$title)"
}
