/*
 * Wires app-wide signals into navigation for the main activity. The init block starts three
 * collectors: true auth error values open a dialog through AuthErrorCollector, and true logout
 * values and every session value go to ActionCollector with 0 and 1. The dialog's answer comes
 * back through AuthErrorResultListener to confirmAuthError, which opens login.
 */
package com.elrovel.features.main.view.activity

import actions.ActionCollector
import app.files.bridge.FlowSourceAdapter
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.links.data.RepositoryHolder
import ui.base.BaseViewModel
import com.elrovel.R
import com.elrovel.features.auth.domain.interactor.AuthInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import localization.StringLocalizator
import navigation.ResourceAction
import app.flow.mapping.MappedFlowCollector

class MainViewModel(
    savedStateHandle: SavedStateHandle,
    val authErrorFlow: MutableStateFlow<Boolean>,
    private val logoutFlow: Flow<Boolean>,
    val stringLocalizator: StringLocalizator,
    private val authInteractor: AuthInteractor,
    private val dispatchers: AppCoroutineDispatchers,
    backupInteractor: RepositoryHolder
) : BaseViewModel(savedStateHandle) {

    private val eventChannel = Channel<Any?>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to only one collector, and each event is consumed once.
     */
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Emits when the signed-in user changes, since the document roots the app offers change with it.
     */
    val documentsProviderChanges: Flow<Unit> = authInteractor.observeSession().map { it?.toString() }.distinctUntilChanged().map { }

    init {
        viewModelScope.launch {
            // Only true passes, so the false that AuthErrorCollector writes back does not loop
            // into another dialog.
            authErrorFlow
                .filter { it }
                .collect(AuthErrorCollector(this@MainViewModel))
        }
        viewModelScope.launch {
            logoutFlow
                .filter { it }
                .collect(ActionCollector(this@MainViewModel, 0))
        }
        // Unlike the two collectors above, which run on viewModelScope's main dispatcher, session
        // changes are collected on the computation dispatcher.
        viewModelScope.launch(dispatchers.computation) {
            authInteractor.observeSession().collect(ActionCollector(this@MainViewModel, 1))
        }
    }

    /**
     * Called by AuthErrorResultListener once the auth error dialog returns, and navigates to the
     * login screen.
     */
    fun confirmAuthError() {
        viewModelScope.launch {
            postNavigation(ResourceAction(R.id.loginFragment))
        }
    }

    fun handleShareUris(list: List<String>) {
        viewModelScope.launch {
            // Only the first session value is used for the shared uris.
            FlowSourceAdapter(authInteractor.observeSession(), 3)
                .take(1)
                .collect(MappedFlowCollector(list, 12, this@MainViewModel))
        }
    }

    companion object {
        /**
         * Used both by the dialog request and by AuthErrorResultListener's match, so both sides
         * must use this exact string.
         */
        const val RESULT_KEY_AUTH_ERROR = "MainViewModel.RESULT_KEY_AUTH_ERROR"
    }
}
