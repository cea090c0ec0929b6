/*
 * A view model for a sign-in screen that exposes channels and shared flows for login results, URIs
 * to load, error text, navigation actions and refresh signals, plus a LiveData loading flag.
 * Creating it sets loading to true and emits the login URI into pendingUris, and a collector on
 * that flow clears loading whenever a URI arrives. ensureHomeContext builds the authorize URL once
 * on the io dispatcher and sends it through errorEvents. Error dialogs reach the screen as
 * navigation actions.
 */
package com.elrovel.features.auth.view

import com.elrovel.features.auth.data.remote.IdentityServer
import app.errors.ErrorMapper
import android.net.Uri
import com.elrovel.common.io
import kotlinx.coroutines.channels.SendChannel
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
import java.util.UUID

internal class AuthViewModel(
    val authInteractor: AuthInteractor,
    savedStateHandle: SavedStateHandle,
    val dispatchers: AppCoroutineDispatchers,
    val stringLocalizator: StringLocalizator,
    val sessionStore: AppServices,
    val analytics: ErrorMapper
) : BaseViewModel(savedStateHandle) {

    val loginResults = Channel<Boolean>(Channel.BUFFERED)
    val loginResultsFlow = loginResults.receiveAsFlow()
    /**
     * With replay = 1, a collector that subscribes late still receives the last emitted URI.
     */
    val pendingUris = MutableSharedFlow<String>(replay = 1)
    val pendingUrisState = pendingUris.asSharedFlow()
    @JvmField
    var pending: Boolean = false

    /**
     * Buffered channels let send return without waiting for a collector until the buffer fills,
     * and receiveAsFlow hands each element to only one collector.
     */
    val errorEvents = Channel<String>(Channel.BUFFERED)
    val errorEventsFlow = errorEvents.receiveAsFlow()

    val loadingState = MutableLiveData(false)
    val navigationEvents = Channel<NavigationAction>(Channel.BUFFERED)
    val navigationEventsFlow = navigationEvents.receiveAsFlow()
    val loginUri: String = "storegatesgapp://login.android"
    /** This sign-in's own state and nonce; a redirect whose state differs is not this sign-in's. */
    val authState: String = UUID.randomUUID().toString()
    val authNonce: String = UUID.randomUUID().toString()

    /** Emits when the page must be reloaded from a clean WebView (menu refresh, Refresh result). */
    val refreshEvents = MutableSharedFlow<Unit>()
    var refresh: Boolean = false
    private var uriRequested = false

    init {
        viewModelScope.launch {
            // Every emission, including the replayed login URI, turns the loading flag off.
            pendingUris.collect { setLoading(false) }
        }
        viewModelScope.launch(dispatchers.computation) {
            pendingUris.emit(loginUri)
        }
        // This runs synchronously inside init, while the emit below is launched on the computation
        // dispatcher.
        setLoading(true)
    }

    fun setLoading(isLoading: Boolean) {
        loadingState.value = isLoading
    }

    /** Loads the authorize page once per view model; a recreated fragment keeps its page. */
    fun ensureHomeContext() {
        // The flag is set before the launch, so repeated calls from a recreated fragment start at
        // most one initUri.
        if (uriRequested) return
        uriRequested = true
        viewModelScope.launch(dispatchers.io()) { initUri() }
    }

    suspend fun refresh() {
        refreshEvents.emit(Unit)
    }

    /** Builds the authorize URL (code flow) and hands it to the fragment to load. */
    suspend fun initUri() {
        // The result is the authorize URL with a query of client_id, response_type=code, scope,
        // prompt=login, redirect_uri set to loginUri, and this instance's state and nonce UUIDs.
        // Uri.Builder encodes each value, so the spaces in scope are escaped.
        val uri = Uri.parse(AUTHORIZE_URL).buildUpon()
            .appendQueryParameter("client_id", "YOUR_CLIENT_ID")
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("scope", "api4 openid api4.settings")
            .appendQueryParameter("prompt", "login")
            .appendQueryParameter("redirect_uri", loginUri)
            .appendQueryParameter("state", authState)
            .appendQueryParameter("nonce", authNonce)
        errorEvents.send(uri.build().toString())
    }

    fun showStringError(message: String) = showStringError(this, message)

    fun showError(title: String, message: String) {
        val action = AppDirections.showMessageDialog(
            title = title,
            message = message
        )
        // send suspends, so it is launched, which lets showError be called from non-suspending
        // code.
        viewModelScope.launch {
            navigationEvents.send(action)
        }
    }

    companion object {
        /**
         * A getter, so IdentityServer.authorizeUrl is read again on every access.
         */
        val AUTHORIZE_URL get() = IdentityServer.authorizeUrl

        @JvmStatic
        fun showStringError(viewModel: AuthViewModel, errorKey: String) {
            // The empty array passes no format arguments to getString.
            val localizedError = arrayOf<Any>()
            val title = viewModel.stringLocalizator.getString(R.string.generalError, *localizedError)
            viewModel.showError(title, errorKey)
        }
    }
}

const val CODE_VALUE = "code"

/** Lets the screen's senders use the flow-style emit on the view model's channels. */
internal suspend fun <E> SendChannel<E>.emit(element: E) = send(element)
