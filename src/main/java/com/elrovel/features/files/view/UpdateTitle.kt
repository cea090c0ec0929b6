package com.elrovel.features.files.view

import logging.Logger3
import android.app.Activity
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity

/** The action bar that shows the screen title; null when the activity has none. */
private val Activity.titleHost: ActionBar? get() = (this as? AppCompatActivity)?.supportActionBar

/**
 * Sets [title] on the title host of the [Activity]
 *
 */
private fun FilesFragment.updateTitle(title: String) {
    Logger3.i.debug("initObserveTitle $title")
    // Does nothing when the activity exposes no title host.
    requireActivity().titleHost?.setTitle(title)
}

internal fun initObserveTitle(fragment: FilesFragment): suspend (String) -> Unit =
    { fragment.updateTitle(it) }
