package com.elrovel.features.files.view

import logging.Logger3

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
