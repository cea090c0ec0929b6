package navigation

import androidx.navigation.NavDirections

/**
 * A navigation a view model posts for its fragment to perform (BaseViewModel.postNavigation).
 */
typealias NavigationAction = NavDirections
