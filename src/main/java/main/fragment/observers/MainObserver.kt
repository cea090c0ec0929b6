/*
 * Collects flow values into the MainFragment's views, choosing the target by kind. Kind 0 expects
 * a Boolean and shows or hides the private item in the bottom navigation menu. Any other kind
 * expects a nullable String and shows it as the error text.
 */
package main.fragment.observers

import android.view.View
import com.elrovel.R
import com.elrovel.features.main.view.fragment.MainFragment
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger3 as Logger

class MainObserver(
    private val fragment: MainFragment,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The cast throws a ClassCastException if a kind 0 flow emits anything but a
                // Boolean, null included.
                val isMenuPrivateVisible = value as Boolean
                Logger.instance.e("initObserveMedia $isMenuPrivateVisible")
                fragment.binding.bottomNavigationView.menu.findItem(R.id.action_private).isVisible = isMenuPrivateVisible
            }
            else -> {
                val errorText = value as String?
                Logger.instance.e("initObserveNetworkErrorFlow $errorText")
                fragment.binding.textViewError.text = errorText
                // Null or empty text hides the view, so clearing the error needs no separate call.
                fragment.binding.textViewError.visibility = if (errorText.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
