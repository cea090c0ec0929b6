package ui.base

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections

/** Shows a dialog built by createMessage, through the screen's navigation. */
suspend fun BaseViewModel.showMessage(message: NavDirections) = postNavigation(message)

/** The view model follows the fragment's lifecycle (onStart and the other callbacks). */
fun Fragment.setUpViewModel(viewModel: BaseViewModel) = lifecycle.addObserver(viewModel)
