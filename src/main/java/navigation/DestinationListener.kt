/*
 * For each destination change the controller reports, writes one debug line through Logger3 with
 * the destination's label, numeric id and argument bundle, which prints as null when absent.
 */
package navigation

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import logging.Logger3

/**
 * Logs every destination the activity's navigation host moves to.
 */
class DestinationListener : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        Logger3.instance.debug("destination ${destination.label} id:${destination.id} arguments:$arguments")
    }
}
