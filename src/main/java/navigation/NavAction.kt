package navigation

import androidx.navigation.ActionOnlyNavDirections

/** A navigation by action id alone, without arguments. */
typealias NavAction = ActionOnlyNavDirections
