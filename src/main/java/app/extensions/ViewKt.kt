/*
 * Walks a view and all its descendants, and gives each one a ViewTag under a fixed key if it has
 * none.
 */
package app.extensions

import android.view.View
import androidx.core.view.allViews
import app.core.PoolingRelease
import app.view.ViewTag

fun View.processTags() {
    allViews.forEach { child ->
        val viewTag = child.getTag(2131362362) as ViewTag?
            ?: ViewTag().also {
                child.setTag(2131362362, it)
            }

        val items = viewTag.items
        val lastIndex = items.lastIndex
        // Only the last item is released, and an empty list releases nothing.
        if (lastIndex >= 0) {
            PoolingRelease.release(items[lastIndex])
        }
    }
}
