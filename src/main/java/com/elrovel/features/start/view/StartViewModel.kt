/*
 * Routes the start screen by sign-in state: every value from authStateFlow posts a navigation, to
 * the logout destination when the user is null and otherwise to the main menu.
 */
package com.elrovel.features.start.view

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections

import com.elrovel.R
import com.elrovel.features.auth.domain.interactor.AuthInteractor
import com.elrovel.utils.AppCoroutineDispatchers

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import ui.base.BaseViewModel

class StartViewModel(
    private val authInteractor: AuthInteractor,
    savedStateHandle: SavedStateHandle,
    dispatchers: AppCoroutineDispatchers
) : BaseViewModel(savedStateHandle) {

    init {
        // The collection lasts as long as viewModelScope on the computation dispatcher, so each
        // later sign-in or sign-out posts a new navigation.
        viewModelScope.launch(dispatchers.computation) {
            // Route by whether a user is signed in
            authInteractor.authStateFlow.collectLatest { user ->
                if (user == null) {
                    postNavigation(ActionOnlyNavDirections(R.id.logout))
                } else {
                    postNavigation(ActionOnlyNavDirections(R.id.main_menu))
                }
            }
        }
    }
}
