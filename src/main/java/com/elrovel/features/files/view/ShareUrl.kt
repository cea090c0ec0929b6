/*
 * Builds a plain-text ACTION_SEND intent and opens it through a chooser. The pair's first value is
 * the chooser title and its second is the shared text.
 */
package com.elrovel.features.files.view

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import kotlin.Pair

private suspend fun FilesFragment.shareUrl(shareData: Pair<CharSequence, CharSequence?>) {
    val context: Context = requireActivity()
    // Both the androidx and the support-library keys are written, so a reader of either one finds
    // the calling package.
    Intent()
        .setAction(Intent.ACTION_SEND)
        .putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.packageName)
        .putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        .also {
            // Unwrap the context to pass the activity behind it as the calling activity.
            var current: Context? = context
            var activity: Activity? = null
            // Walks the ContextWrapper chain through baseContext until it finds an Activity. It
            // stops with null once it reaches a context that is not a wrapper.
            while (current is ContextWrapper) {
                if (current is Activity) {
                    activity = current
                    break
                }
                current = current.baseContext
            }
            // The calling-activity extras are added only when an Activity was found.
            if (activity != null) {
                val component: ComponentName = activity.componentName
                it.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", component)
                it.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", component)
            }
        }
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, shareData.second)
        .setAction(Intent.ACTION_SEND)
        .also {
            // Removes any stream extra, clip data and read-URI grant, so that only the text is
            // shared.
            it.removeExtra(Intent.EXTRA_STREAM)
            it.clipData = null
            it.flags = it.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()
        }
        .let {
            context.startActivity(Intent.createChooser(it, shareData.first))
        }
}

/** Opens the share sheet for (chooser title, text). */
internal fun initObserveShareUrl(fragment: FilesFragment): suspend (Pair<CharSequence, CharSequence?>) -> Unit =
    { fragment.shareUrl(it) }
