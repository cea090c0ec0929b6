package com.elrovel.features.auth.view

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import com.elrovel.common.DispatcherProvider
import com.elrovel.features.auth.domain.interactor.AuthInteractor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import ui.base.BaseViewModel

internal class AuthViewModel(
    val loginUri: String,
    val authInteractor: AuthInteractor,
    val dispatchers: DispatcherProvider,
    val stringLocalizator: StringLocalizator,
    val sessionStore: SessionStore,
    val analytics: TrackingManager,
    val pendingUris: MutableSharedFlow<String>,
    val navigationEvents: MutableSharedFlow<Boolean>,
    val loginResults: MutableSharedFlow<Boolean>,
    val errorEvents: MutableSharedFlow<String>,
) : BaseViewModel() {

    var pending: Boolean = false

    init {
        viewModelScope.launch {
            pendingUris.emit(loginUri)
        }
    }

    private fun showErrorNavigation(
        action: NavDirections
    ) {
        viewModelScope.launch {
            postNavigation(action)
        }
    }
}

const val CODE_VALUE = "code"
