/*
 * Opens a URI in an outside viewer app. APK files are refused with an error dialog, and a missing
 * handler app is reported through the view model.
 */
package com.elrovel.features.files.view

import com.elrovel.R
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import logging.Logger3

/**
 * Opens [uri] with a view intent; APK files are not opened
 */
private suspend fun FilesFragment.openViewUri(uri: String) {
    try{
        Logger3.i.debug("observeWithLifecycle want to start activity $uri")
        val mimeType = mimeTypeHelper.guessMimeType(uri)

        // Only this exact mime string triggers the refusal. Every other type goes to the view
        // intent.
        if(mimeType == "mimetype:application/vnd.android.package-archive"){
            viewModel.showErrorDialog(R.string.swipe_to_delete_unsupported_download)
        } else {

            val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            startActivity(openIntent)
        }
    }catch (exception: ActivityNotFoundException) {
        Logger3.i.error("initObserveViewUri exception $exception")
        // ActivityNotFoundException means no installed app can handle the view intent.
        viewModel.couldNotOpenApp()
    }
}

internal fun initObserveViewUri(fragment: FilesFragment): suspend (String) -> Unit =
    { fragment.openViewUri(it) }
