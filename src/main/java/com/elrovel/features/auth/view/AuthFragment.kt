/*
 * Hosts an authentication web page in a WebView under a close-button toolbar and turns view-model
 * streams into screen actions. onCreate prepares the view model, and onViewCreated sets up the
 * toolbar and WebView before subscribing to the streams. A login result closes the activity, a
 * pending URI installs a new web client, and an error URL is loaded. Navigation actions go to the
 * nav controller, and refresh events reset the WebView. WebView history is kept across recreation
 * through the saved-state bundle.
 */
package com.elrovel.features.auth.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import base.ToolbarLoadingFragment
import com.google.android.material.appbar.MaterialToolbar
import com.elrovel.R
import com.elrovel.common.io
import com.elrovel.common.view.utils.observeWithLifecycle
import com.elrovel.common.view.utils.viewBinding
import com.elrovel.databinding.FragmentAuthBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import logging.Logger3 as Logger

@AndroidEntryPoint
class AuthFragment : ToolbarLoadingFragment() {
    private val viewModel: AuthViewModel by viewModels()
    val binding by viewBinding(FragmentAuthBinding::bind)

    internal fun getViewModel(): AuthViewModel = viewModel

    /**
     * With no saved state, all cookies and the cache are wiped so the page starts a fresh session.
     * A restored fragment keeps them so the restored page keeps its session. Refresh events pass
     * null to force the wipe.
     */
    fun setupWebView(webView: WebView, savedInstanceState: Bundle?) {
        val cookieManager = CookieManager.getInstance()
        if (savedInstanceState == null) {
            cookieManager.removeAllCookies { }
            webView.clearCache(true)
        }

        webView.settings.run {
            javaScriptEnabled = true
            builtInZoomControls = true
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            // Force dark is set only where the WebView supports it. Night NO or UNDEFINED turns it
            // off, YES turns it on, and any other mask value falls back to AUTO.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // Follow the app's night mode in the web content
                when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_NO, Configuration.UI_MODE_NIGHT_UNDEFINED -> WebSettingsCompat.setForceDark(
                        this,
                        WebSettingsCompat.FORCE_DARK_OFF
                    )
                    Configuration.UI_MODE_NIGHT_YES -> WebSettingsCompat.setForceDark(
                        this,
                        WebSettingsCompat.FORCE_DARK_ON
                    )
                    else -> WebSettingsCompat.setForceDark(
                        this,
                        WebSettingsCompat.FORCE_DARK_AUTO
                    )
                }
            }
        }
    }

    /**
     * Forwards the fragment pause to the WebView.
     */
    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the close icon, listener and empty logo on every resume, matching the setup in
        // onViewCreated.
        binding.toolbar.toolbar.apply {
            navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.quantum_ic_close_black_24)
            setNavigationOnClickListener(ExitButtonListener(this@AuthFragment))
            logo = null
        }
        binding.webView.onResume()

    }

    /**
     * Writes the WebView's back/forward history into the bundle, and onViewStateRestored reads it
     * back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        binding.webView.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar: MaterialToolbar = binding.toolbar.toolbar
        val webView: WebView = binding.webView
        setupToolbar(toolbar)

        toolbar.navigationIcon = ContextCompat.getDrawable(requireContext(), R.drawable.quantum_ic_close_black_24)
        toolbar.setNavigationOnClickListener(ExitButtonListener(this))
        toolbar.logo = null

        setupWebView(webView, savedInstanceState)
        setHasOptionsMenu(true)

        // Any login result finishes the hosting activity, and the emitted value is ignored.
        viewModel.loginResultsFlow.observeWithLifecycle(viewLifecycleOwner) {
            requireActivity().finish()
        }

        // Each emitted pending URI replaces the WebView client, so only the latest URI is handled.
        viewModel.pendingUrisState.observeWithLifecycle(viewLifecycleOwner) { pendingUri ->
            webView.webViewClient = AuthWebViewClient(viewModel, pendingUri)
        }

        viewModel.errorEventsFlow.observeWithLifecycle(viewLifecycleOwner) { url ->
            webView.loadUrl(url)
        }
        // Observed with the fragment as lifecycle owner, not the view's. navigate throws
        // IllegalArgumentException when the action is not valid from the current destination, and
        // this is logged instead of crashing.
        viewModel.navigationEventsFlow.observeWithLifecycle(this) { action ->
            Logger.debug("navigation action $action")
            try {
                findNavController()
                    .navigate(action)
            } catch (e: IllegalArgumentException) {
                Logger.error("error", e)
            }
        }
        viewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            setLoading(isLoading)
        }

        viewModel.refreshEvents.observeWithLifecycle(viewLifecycleOwner) {
            setupWebView(webView, null)
        }

    }

    /**
     * Restores WebView history only when a bundle exists.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.apply {
            binding.webView.restoreState(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view is created, so the view model is ready when onViewCreated
        // subscribes.
        viewModel.ensureHomeContext()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.authentication, menu)
    }

    /**
     * Refresh clears the flag and starts refresh in the view-model scope and initUri on the io
     * dispatcher as two independent coroutines with no set order. It then shows loading and
     * reports the item as handled. Other items go to NavigationUI.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.refresh) {

            viewModel.refresh = false
            viewModel.viewModelScope.launch { viewModel.refresh() }
            viewModel.viewModelScope.launch(viewModel.dispatchers.io()) { viewModel.initUri() }
            viewModel.setLoading(true)
            true
        } else {
            NavigationUI.onNavDestinationSelected(item, findNavController())
        }
    }


}
