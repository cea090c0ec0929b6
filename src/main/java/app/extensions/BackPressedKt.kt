/*
 * Stores the dispatcher owner on the view as a tag under a fixed resource-id key.
 */
package app.extensions

import android.view.View
import androidx.activity.OnBackPressedDispatcherOwner

fun View.setOnBackPressedDispatcherOwner(onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
    setTag(2131362615, onBackPressedDispatcherOwner)
}
