/*
 * Opens a file in an external app through an ACTION_VIEW intent typed with a guessed MIME type and
 * read permission granted on the URI, refusing APK types with an error dialog. The init function
 * wraps this as a suspend callback that takes the URI string.
 */
package com.elrovel.features.files.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.elrovel.R
import timber.log.Timber

fun FilesFragment.openFileWith(uri: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    val mimeType = mimeTypeHelper.guessMimeType(uri)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.setDataAndType(Uri.parse(uri), mimeType)
    try {
        Timber.tag("download").i("${Thread.currentThread()} open file with uri:$uri mimetype:$mimeType")
        // APK files are not opened from the app
        if (mimeType.contains("vnd.android.package-archive")) {
            viewModel.showErrorDialog(R.string.error_not_support_run_apk)
        } else {
            requireActivity().startActivity(intent)
        }
    } catch (e: ActivityNotFoundException) {
        Timber.e("exception in during of opening file: $e")
        viewModel.showErrorDialog(R.string.error_not_support_run_apk)
    }
}

internal fun initObserveFileOpenWith(fragment: FilesFragment): suspend (String) -> Unit =
    { fragment.openFileWith(it) }
