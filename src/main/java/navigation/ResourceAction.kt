package navigation

import androidx.navigation.ActionOnlyNavDirections

/**
 * Navigation to an action or destination id with no arguments.
 */
typealias ResourceAction = ActionOnlyNavDirections
