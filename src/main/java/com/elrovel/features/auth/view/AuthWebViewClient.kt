/*
 * Drives the in-app sign-in page. It watches the WebView's loads, turns a redirect to the login
 * URI into a code exchange through the view model's interactor, and maps each result to
 * navigation, a dialog or a reload. The view model's pending flag links the callbacks: it is set
 * when a code is handed off and cleared when a result arrives, and while it is set neither
 * page-finished nor load errors change the loading state. A Refresh result rebuilds the authorize
 * URL with the same state and nonce and sends it through errorEvents, the channel initUri also
 * uses.
 */
package com.elrovel.features.auth.view

import com.elrovel.features.auth.data.remote.IdentityServer
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import com.elrovel.R
import com.elrovel.common.io
import com.elrovel.features.auth.domain.interactor.IAuthInteractor
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import localization.StringLocalizatorImpl
import logging.Logger3
import com.elrovel.common.domain.entity.GenericError
import results.EmptyFileSelection

/**
 * redirectUri is only matched as a substring of each intercepted URL; the URI passed to authorize
 * comes from the view model's pendingUris, not from this field.
 */
internal class AuthWebViewClient(
    private val viewModel: AuthViewModel,
    private val redirectUri: String,
) : WebViewClient() {

    /**
     * Keeps the spinner on while a code exchange is pending, so a page finishing behind it does
     * not hide progress that is still running.
     */
    override fun onPageFinished(view: WebView, url: String) {
        if (!viewModel.pending) {
            viewModel.setLoading(isLoading = false)
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        Logger3.instance.debug("onPageStarted:$url")
    }

    @Suppress("DEPRECATION")
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        Logger3.instance.error("onReceivedError code:${error?.errorCode} desc:${error?.description} reqUrl:${request?.url}")
        // Subresource failures such as images or scripts are only logged. Only a failed main-frame
        // load, with no exchange pending, ends loading and shows a message.
        if (!viewModel.pending && request?.isForMainFrame == true) {
            viewModel.setLoading(isLoading = false)
            val connectivityManager =
                viewModel.sessionStore.context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val stringLocalizator = (viewModel.stringLocalizator as StringLocalizatorImpl)
            val isNetworkAvailable: Boolean
            // On Android Q and later, the network counts as available only if the active network
            // has a cellular, Wi-Fi or Ethernet transport. No active network gives null
            // capabilities and so false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                isNetworkAvailable =
                    networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
            } else {
                // Older versions fall back to the deprecated NetworkInfo connected flag, hence the
                // Suppress annotation.
                isNetworkAvailable = connectivityManager.activeNetworkInfo?.isConnected == true
            }
            // With a network, the WebView's own error description is shown inside
            // oauth_error_message, and a null error shows nothing. Without a network, the
            // no-internet text is shown.
            if (isNetworkAvailable) {
                error?.let {
                    viewModel.showStringError(stringLocalizator.getString(R.string.oauth_error_message, it.description.toString()))
                }
            } else {
                viewModel.showStringError(stringLocalizator.getString(R.string.no_internet_message))
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        Logger3.instance.debug("should override:${request?.url}")
        // A null request turns into the string "null" here, so it does not match and falls through
        // to the default handling.
        if (request?.url.toString().contains(redirectUri)) {
            // Stops the WebView from trying to load the custom-scheme redirect before the code is
            // read from it.
            view?.stopLoading()
            request?.url?.let {
                viewModel.run {
                    val code = it.getQueryParameter(CODE_VALUE)
                    // The state must equal the view model's authState, so a redirect from another
                    // sign-in attempt is rejected even if it carries a code.
                    val stateMatches = it.getQueryParameter("state") == authState
                    if (!code.isNullOrBlank() && stateMatches) {
                        Logger3.instance.debug("code: $code")
                        viewModel.setLoading(isLoading = true)
                        // Set before the coroutine starts, so onPageFinished and onReceivedError
                        // stay quiet from this point on; every result below clears it.
                        viewModel.pending = true
                        viewModel.viewModelScope.launch {
                            // pendingUris replays its last value, so this returns the login URI
                            // emitted in the view model's init at once, or waits for that emit if
                            // it has not run yet.
                            val resultUri = pendingUris.first()
                            // collectLatest cancels the handling of an earlier result when a newer
                            // one arrives, so a Success send that is still suspended is dropped in
                            // favour of the next result.
                            authInteractor.authorize(code, resultUri).collectLatest { result ->
                                viewModel.pending = false
                                viewModel.setLoading(isLoading = false)
                                (stringLocalizator as StringLocalizatorImpl).run {
                                    when (result) {
                                        is IAuthInteractor.AuthResult.Success -> {
                                            viewModel.navigationEvents.send(
                                                ActionOnlyNavDirections(R.id.action_auth_to_main)
                                            )
                                        }

                                        is IAuthInteractor.AuthResult.ErrorCouldNotAuthorize -> {
                                            when (result.errorType) {
                                                // EmptyFileSelection is treated as the offline case
                                                // and shows the same no-internet text as
                                                // onReceivedError.
                                                EmptyFileSelection -> {
                                                    viewModel.showStringError(
                                                        message = getString(R.string.no_internet_message)
                                                    )
                                                }

                                                is GenericError -> {
                                                    // Picks the message in this order: the error field,
                                                    // then errorDescription, then the unknown-error
                                                    // text. A GenericError with no error body also gets
                                                    // the unknown-error text.
                                                    val errorBody =
                                                        result.errorType.error?.let { error ->
                                                            when {
                                                                error.error != null -> getString(
                                                                    R.string.generic_error_message,
                                                                    error.error
                                                                )

                                                                error.errorDescription != null -> getString(
                                                                    R.string.generic_error_message,
                                                                    error.errorDescription
                                                                )

                                                                else -> getString(R.string.generic_unknown_error_message)
                                                            }
                                                        } ?: getString(R.string.generic_unknown_error_message)

                                                    viewModel.showError(
                                                        title = getString(R.string.generic_error_title),
                                                        message = errorBody
                                                    )
                                                }
                                                else -> {
                                                    viewModel.showError(
                                                        title = getString(R.string.generic_error_title),
                                                        message = getString(R.string.generic_unknown_error_message)
                                                    )
                                                }

                                            }
                                        }

                                        // Refresh shows a dialog, reloads from a clean WebView and
                                        // restarts the authorize flow with the same state and
                                        // nonce, so a redirect from the new page still passes the
                                        // state check.
                                        IAuthInteractor.AuthResult.Refresh -> {
                                            viewModel.showError(
                                                title = getString(R.string.oops_title),
                                                message = getString(R.string.oops_message)
                                            )
                                            viewModel.pending = false
                                            // Emitted in its own coroutine because a shared-flow
                                            // emit waits for its subscribers, which would
                                            // otherwise hold up the URL rebuild and the setLoading
                                            // call below.
                                            viewModel.viewModelScope.launch {
                                                refreshEvents.emit(Unit)
                                            }
                                            viewModel.viewModelScope.launch(dispatchers.io()) {
                                                // A linked map keeps insertion order, so the query
                                                // parameters come out in the same order as in the
                                                // view model's initUri.
                                                val params = linkedMapOf(
                                                    "client_id" to "YOUR_CLIENT_ID",
                                                    "response_type" to "code",
                                                    "scope" to "api4 openid api4.settings",
                                                    "prompt" to "login",
                                                    "redirect_uri" to loginUri,
                                                    "state" to authState,
                                                    "nonce" to authNonce
                                                )
                                                analytics.run {
                                                    val uri =
                                                        Uri.parse(IdentityServer.authorizeUrl)
                                                            .buildUpon()
                                                    params.forEach { pair ->
                                                        uri.appendQueryParameter(
                                                            pair.key,
                                                            pair.value
                                                        )
                                                    }
                                                    // Sent on errorEvents, the same channel that carries
                                                    // the first authorize URL from initUri, so the new
                                                    // URL is delivered the same way as the first.
                                                    errorEvents.emit(uri.build().toString())
                                                }
                                            }
                                            // Runs before the launched coroutines do their work.
                                            // Because pending is now false, loading then stays on
                                            // until the next page finishes or fails.
                                            viewModel.setLoading(isLoading = true)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Reports "state mismatch" whenever the state differs, even if a code is
                        // present, and "empty code" only when the state matches but the code is
                        // null or blank.
                        viewModel.showStringError((viewModel.stringLocalizator as StringLocalizatorImpl).getString(R.string.oauth_error_message, if (stateMatches) "empty code" else "state mismatch"))
                    }
                }
            }
            // Returning true tells the WebView the redirect was handled here, so it does not load
            // it itself, whether or not the code was accepted.
            return true
        }
        // Any other URL gets the default handling, which lets the WebView load it.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
