/*
 * Starts the fragment's result launcher with the given string, exposed as a suspend callback
 * through the init function.
 */
package com.elrovel.features.files.view

import timber.log.Timber

fun FilesFragment.saveFileTo(fileObject: String) {
    Timber.tag("FilesFragment").i("call create document result $fileObject")
    resultLauncher.launch(fileObject)
}

internal fun initObserveFileSaveTo(fragment: FilesFragment): suspend (String) -> Unit =
    { fragment.saveFileTo(it) }
