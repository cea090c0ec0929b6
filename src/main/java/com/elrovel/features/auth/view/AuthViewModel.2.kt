/*
 * Drives the auth screen's loading flag and sends one-off navigation and error-dialog events
 * through buffered channels. On creation it sets loading to true and emits a fixed login URI into
 * a replaying shared flow on the computation dispatcher, and a collector clears loading when that
 * URI arrives.
 */
package com.elrovel.features.auth.view

import analytics.Analytics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import com.elrovel.AppDirections
import com.elrovel.R
import com.elrovel.features.auth.domain.interactor.AuthInteractor
import com.elrovel.utils.AppCoroutineDispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import localization.StringLocalizator
import navigation.NavigationAction
import app.net.AppServices

internal class AuthViewModel(
    private val authInteractor: AuthInteractor,
    savedStateHandle: SavedStateHandle,
    private val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    private val sessionStore: AppServices,
    private val analytics: Analytics
) : BaseViewModel(savedStateHandle) {

    private val loginResults = Channel<AuthResult>(Channel.BUFFERED)
    private val loginResultsFlow = loginResults.receiveAsFlow()
    /**
     * replay = 1 keeps the latest URI, so a collector that subscribes after the emit still
     * receives it.
     */
    private val pendingUris = MutableSharedFlow<String>(replay = 1)
    private val pendingUrisState = pendingUris.asSharedFlow()
    @JvmField
    var pending: Boolean = false

    /**
     * receiveAsFlow hands each buffered action to only one collector, so a dialog is not shown
     * twice.
     */
    private val errorEvents = Channel<NavigationAction>(Channel.BUFFERED)
    private val errorEventsFlow = errorEvents.receiveAsFlow()

    private val loadingState = MutableLiveData(false)
    private val navigationEvents = Channel<NavigationAction>(Channel.BUFFERED)
    private val navigationEventsFlow = navigationEvents.receiveAsFlow()
    private val loginUri: String = "storegatesgapp://login.android"

    init {
        viewModelScope.launch {
            // Collecting a shared flow never completes, so this runs until viewModelScope is
            // cancelled and clears loading on every emission.
            pendingUris.collect { setLoading(false) }
        }
        viewModelScope.launch(dispatchers.computation) {
            pendingUris.emit(loginUri)
        }
        setLoading(true)
    }

    /**
     * Setting LiveData.value must happen on the main thread, and viewModelScope's default
     * dispatcher is the main one.
     */
    private fun setLoading(value: Boolean) {
        loadingState.value = value
    }

    fun showError(title: String, message: String) {
        val action = AppDirections.showMessageDialog(
            title = title,
            message = message
        )
        viewModelScope.launch {
            errorEvents.send(action)
        }
    }

    companion object {
        @JvmStatic
        fun showStringError(viewModel: AuthViewModel, errorKey: String) {
            // The empty array is spread as format arguments, so the title is read with none.
            val localizedError = arrayOf<Any>()
            val title = viewModel.stringLocalizator.getString(R.string.generalError, *localizedError)
            // The key is passed as the message as it is, without localization.
            viewModel.showError(title, errorKey)
        }
    }
}
