/*
 * Hosts the app's navigation container and performs Hilt injection by hand. A context-available
 * listener injects fields through the generated component, and onCreate reaches super.onCreate
 * through setupComponent, which attaches the saved-state holder before any view model exists.
 * After inflating the layout, the activity passes view-model navigation events to the
 * NavController and mirrors a global progress flow onto an overlay after a half-second delay. It
 * also sends ACTION_SEND stream URIs to the view model and refreshes the document provider's roots
 * when the view model emits. onDestroy runs super first and then clears the holder.
 */
package com.elrovel.features.main.view.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.DocumentsContract
import com.elrovel.features.saf.ElrovelCloudProvider
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.elrovel.R
import com.elrovel.common.view.utils.observeWithLifecycle
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import com.elrovel.databinding.ActivityMainBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger3
import navigation.DestinationListener
import progress.GlobalProgress

class MainActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Kept so releaseComponent can clear the same holder that setupComponent fetched.
     */
    private var viewModelHolder: SavedStateHandleHolder? = null

    /**
     * Volatile so the unlocked first read in activityComponent sees a fully published instance.
     */
    @Volatile
    private var componentManager: ActivityComponentManager? = null
    private val componentManagerLock = Any()

    /**
     * Guards inject so the generated injector runs at most once per instance.
     */
    private var ready = false

    init {
        // The listener fires inside super.onCreate (reached via setupComponent), so progressSource
        // is injected before onCreate collects it.
        addOnContextAvailableListener { inject() }
    }

    /**
     * viewModels() takes defaultViewModelProviderFactory, so this view model comes from the
     * Hilt-wrapped factory below.
     */
    val viewModel: MainViewModel by viewModels()
    @Inject
    lateinit var progressSource: GlobalProgress
    private lateinit var binding: ActivityMainBinding

    private fun inject() {
        if (!ready) {
            ready = true
            (generatedComponent() as MainActivity_GeneratedInjector).injectMainActivity(this)
        }
    }

    @Suppress("RedundantVisibilityModifier")
    public override fun generatedComponent(): Any = activityComponent().generatedComponent()

    private fun activityComponent(): ActivityComponentManager {
        // Double-checked creation: the lock is taken only while no manager exists, and the second
        // null check stops two threads from each creating one.
        return componentManager ?: synchronized(componentManagerLock) {
            componentManager ?: ActivityComponentManager(this).also {
                componentManager = it
            }
        }
    }

    /**
     * Wraps the framework factory so view models with injected constructors can be built; the
     * framework one stays the fallback.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, which happens inside setupComponent on the next lines.
        installSplashScreen()
        Glide.with(this)
        setupComponent(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Lets the view model react to this activity's lifecycle events.
        lifecycle.addObserver(viewModel)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navigation_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        navController.addOnDestinationChangedListener(DestinationListener())
        // The nav host is looked up again for each event rather than reusing the local from
        // onCreate.
        viewModel.navigationFlow.observeWithLifecycle(this@MainActivity) {
            Logger3.instance.debug("navigation action $it")

            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.navigation_host_fragment) as NavHostFragment
            val navController = navHostFragment.navController

            // navigate throws IllegalArgumentException when the action or destination can't be
            // resolved from the current destination; the error is logged so a stale event doesn't
            // crash the app.
            try {
                navController.navigate(it)
            } catch (e: IllegalArgumentException) {
                Logger3.instance.error("error", e)
            }
        }

        // collectLatest cancels the pending delay when a new value arrives, so a value is applied
        // only if it lasts 500 ms. For example, true then false 200 ms later shows only false, and
        // short progress never flashes. The view change is switched to Main.
        lifecycleScope.launch(Dispatchers.Default) {
            progressSource.collectLatest { showProgress ->
                Logger3.instance.debug("initObserveProgress $showProgress")
                delay(500)
                if (isActive) {
                    withContext(Dispatchers.Main) {
                        Logger3.instance.debug("change global progress $showProgress")
                        binding.globalProgressIndicator.root.visibility =
                            if (showProgress) View.VISIBLE else View.GONE
                    }
                }
            }
        }

        // The result key is a plain string that must match the one the sender uses; onDestroy
        // clears it.
        supportFragmentManager.setFragmentResultListener(
            "MainViewModel.RESULT_KEY_AUTH_ERROR",
            this,
            AuthErrorResultListener(this)
        )
        // Handles the intent that launched the activity; onNewIntent handles later ones.
        handleShareIntent(intent)
        lifecycleScope.launch {
            viewModel.documentsProviderChanges.collect {
                notifyDocumentsProvider()
            }
        }
        Logger3.instance.debug("onCreate complete")
    }

    /**
     * Clears the listener before releaseComponent, which calls super.onDestroy and then clears the
     * holder.
     */
    override fun onDestroy() {
        supportFragmentManager.clearFragmentResultListener("MainViewModel.RESULT_KEY_AUTH_ERROR")
        releaseComponent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return this one.
        setIntent(intent)
        Logger3.instance.tag("LIFECYCLE")
        Logger3.instance.debug("onNewIntent")
        handleShareIntent(intent)
    }

    override fun onPause() {
        var msg = javaClass.simpleName + " LIFECYCLE:onPause"
        Logger3.instance.debug(msg)
        super.onPause()
    }

    override fun onRestart() {
        var msg = javaClass.simpleName + " LIFECYCLE:onRestart"
        Logger3.instance.debug(msg)
        super.onRestart()
    }

    override fun onResume() {
        var msg = javaClass.simpleName + " LIFECYCLE:onResume"
        Logger3.instance.debug(msg)
        // isBackgroundRestricted exists only from API 28 (P).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            val mgr = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            Logger3.instance.debug(javaClass.simpleName + "  isBackgroundRestricted: " + mgr.isBackgroundRestricted)
        }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        var msg = javaClass.simpleName + " LIFECYCLE:onSaveInstanceState"
        Logger3.instance.debug(msg)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        var msg = javaClass.simpleName + " LIFECYCLE:onStart"
        Logger3.instance.debug(msg)
        super.onStart()
    }

    override fun onStop() {
        var msg = javaClass.simpleName + " LIFECYCLE:onStop"
        Logger3.instance.debug(msg)
        super.onStop()
    }

    override fun onTrimMemory(level: Int) {
        Logger3.instance.debug("${javaClass.simpleName} LIFECYCLE:onTrimMemory $level")
        super.onTrimMemory(level)
    }

    private fun handleShareIntent(intent: Intent?) {
        if (intent == null) return
        val flags = intent.flags
        // Relaunching from recents delivers the original intent again, so its shared files would
        // be imported a second time.
        if ((flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return
        val extras = intent.extras
        val uris = mutableListOf<String?>()
        if ((intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE)
            && extras != null
            && extras.containsKey(Intent.EXTRA_STREAM)
        ) {
            // ACTION_SEND carries one Uri and ACTION_SEND_MULTIPLE carries a list. Any other value
            // type leaves uris empty.
            val extra = extras.get(Intent.EXTRA_STREAM) ?: return

            if (extra is Parcelable) {
                uris.add((extra as Uri).toString())
            } else if (extra is ArrayList<*>) {
                uris.addAll(
                    (extra as Iterable<Uri>).map { it.toString() })
            }
            Logger3.instance.debug("share to app uris:$uris")
            // Removing the stream makes a second pass over the same intent find no EXTRA_STREAM
            // and stop at the containsKey check.
            intent.removeExtra(Intent.EXTRA_STREAM)
            // Null strings are dropped, and an empty result is not forwarded.
            val fileUriList = uris.mapNotNull { it }
            if (fileUriList.isNotEmpty()) {
                viewModel.handleShareUris(fileUriList)
            }
        }
    }

    /**
     * Tells the system file picker that the app's document roots changed.
     */
    private fun notifyDocumentsProvider() {
        contentResolver.notifyChange(DocumentsContract.buildRootsUri(ElrovelCloudProvider.AUTHORITY), null)
    }

    /**
     * The context-available listeners, and so inject, run during this super call.
     */
    private fun callSuperOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var msg = javaClass.simpleName + " LIFECYCLE:onCreate " + savedInstanceState
        Logger3.instance.debug(msg)
    }

    private fun setupComponent(savedInstanceState: Bundle?) {
        callSuperOnCreate(savedInstanceState)
        val app = application
        // The holder is set up only when the application itself exposes a generated component.
        if (app is GeneratedComponentManager<*>) {
            val holder = activityComponent().savedStateHandleHolder
            viewModelHolder = holder

            // Creation extras are only filled in once per retained holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    /**
     * super.onDestroy runs before the holder is cleared, so teardown inside super still sees the
     * holder intact.
     */
    private fun releaseComponent() {
        callSuperOnDestroy()
        viewModelHolder?.clear()
    }

    private fun callSuperOnDestroy() {
        var msg = javaClass.simpleName + " LIFECYCLE:onDestroy"
        Logger3.instance.debug(msg)
        super.onDestroy()
    }
}
