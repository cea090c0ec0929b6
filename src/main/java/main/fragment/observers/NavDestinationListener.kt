/*
 * On each navigation destination change, shows the app logo in the MainFragment's toolbar only
 * while a top-level destination is current. It logs the destination and back stack size, ends any
 * running toolbar transitions, and then sets or clears the logo depending on whether the
 * destination id is in the fragment's topLevelDestinationIds.
 */
package main.fragment.observers

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.transition.TransitionManager
import com.elrovel.R
import com.elrovel.features.main.view.fragment.MainFragment
import logging.Logger3 as Logger

class NavDestinationListener(
    private val navController: NavController,
    private val fragment: MainFragment,
) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // The back stack size is read from the controller passed to the constructor, not from the
        // controller argument of this callback.
        Logger.instance.e("destination change: ${destination.id} label:${destination.label} navController.backQueue: ${navController.currentBackStack.value.size} destination.parent: ${destination.parent}")

        // The toolbar's own listener fades its views; a logo still fading out must be back in
        // place before it is shown again.
        TransitionManager.endTransitions(fragment.binding.toolbar)
        if (!fragment.topLevelDestinationIds.contains(destination.id)) {
            Logger.instance.e("setting logo null")
            fragment.binding.toolbar.logo = null
        } else {
            Logger.instance.e("setting logo")
            // A fresh drawable is fetched on each arrival at a top-level destination.
            fragment.binding.toolbar.logo = ContextCompat.getDrawable(
                fragment.requireContext(),
                R.drawable.ic_logo
            )
        }
    }
}
