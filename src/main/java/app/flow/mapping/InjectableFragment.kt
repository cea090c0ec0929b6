package app.flow.mapping

import G7.f_2
import G7.h_2
import I7.b_2
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.a0_2
import auth.AuthFragmentInjector
import c9.a_2
import cachesettings.CacheSettingsFragmentInjector
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.features.media.view.MediaFragment
import com.elrovel.features.more.settings.licenses.view.LicenseEventsCallback
import com.elrovel.features.more.settings.licenses.view.LicenseLibrariesFragmentInjector
import com.elrovel.features.share.view.ShareFragment
import com.elrovel.features.share.view.ShareViewListener
import com.elrovel.features.video.view.VideoPlayerFragment
import di.FragmentComponentImpl
import favorites.FavoritesFragmentInjector
import files.FilesFragmentInjector
import h.E_2
import h.J_2
import h.x_2
import timber.log.Timber
import mainscreen.MainFragmentInjector
import media.MediaFragmentInjector
import mediabackup.MediaBackupSettingsFragmentInjector
import mediacontent.MediaContentFragmentInjector
import more.MoreFragmentInjector
import o0.w_2
import publiclinks.PublicLinksFragmentInjector
import app.extensions.p_2
import app.extensions.z_2
import selectdestination.SelectDestinationFragmentInjector
import settings.SettingsFragmentInjector
import slider.SliderFragmentInjector
import video.VideoPlayerFragmentInjector

/**
 * Shared base of the app's injected fragments. [fragmentIndex] selects the layout,
 * the context initialisation and the injection done for the concrete fragment.
 * Every lifecycle callback is logged.
 */
abstract class InjectableFragment(val fragmentIndex: Int) :
    w_2(layoutFor(fragmentIndex)),
    b_2<Any> {
    /**
     * Wrapper around the base context, built at most once per instance by the ensure*Context
     * methods. While it is null, every ensure*Context call builds a new one.
     */
    var componentContext: h_2? = null
    /**
     * Result of a_2.c on the base context, taken when componentContext is built. Once true, k()
     * keeps returning the wrapper even after super.k() has gone null.
     */
    var contextReady = false

    @Volatile
    var componentManager: f_2? = null
    /**
     * Used only by ensureFragmentContext, so creating the manager never contends with other locks.
     */
    val componentLock = Object()
    /**
     * Set before the component is fetched and never reset, so injection runs at most once per
     * instance, whether x or w reaches it first.
     */
    var injected = false

    /**
     * Every branch ends in ensureFragmentContext: indexes 3–16 go through named wrappers with the
     * same body, and 0–2 and 17+ call it directly. So every fragment index gets the same lazily
     * created manager.
     */
    final override fun b(): Any =
        if (fragmentIndex == 3) {
            getBaseComponent()
        } else if (fragmentIndex == 4) {
            getCustomComponent()
        } else if (fragmentIndex == 5) {
            getDetailComponent()
        } else if (fragmentIndex == 6) {
            getEditComponent()
        } else if (fragmentIndex == 7) {
            getFilterComponent()
        } else if (fragmentIndex == 8) {
            getGridComponent()
        } else if (fragmentIndex == 9) {
            getHeaderComponent()
        } else if (fragmentIndex == 10) {
            getItemComponent()
        } else if (fragmentIndex == 11) {
            getJoinComponent()
        } else if (fragmentIndex == 12) {
            getKeyComponent()
        } else if (fragmentIndex == 13) {
            getLinkComponent()
        } else if (fragmentIndex == 14) {
            getMenuComponent()
        } else if (fragmentIndex == 15) {
            getNavComponent()
        } else if (fragmentIndex == 16) {
            getOptionComponent()
        } else {
            ensureFragmentContext()
        }

    // Lazily creates the component manager (double-checked locking).
    private fun ensureFragmentContext(): Any {
        // Lock-free fast path. After the first call, componentManager is non-null and the lock is
        // never taken again.
        if (this.componentManager ==
            null
        ) {
            synchronized(this.componentLock) {
                // Re-checked under the lock so two threads racing past the first check create only
                // one f_2.
                if (this.componentManager ==
                    null
                ) {
                    this.componentManager =
                        f_2(this)
                }
            }
        }

        // Non-null here because both paths above leave componentManager set. It is never cleared
        // in this class.
        return this.componentManager!!.b()
    }

    private fun getBaseComponent(): Any = ensureFragmentContext()

    private fun getCustomComponent(): Any = ensureFragmentContext()

    private fun getDetailComponent(): Any = ensureFragmentContext()

    private fun getEditComponent(): Any = ensureFragmentContext()

    private fun getFilterComponent(): Any = ensureFragmentContext()

    private fun getGridComponent(): Any = ensureFragmentContext()

    private fun getHeaderComponent(): Any = ensureFragmentContext()

    private fun getItemComponent(): Any = ensureFragmentContext()

    private fun getJoinComponent(): Any = ensureFragmentContext()

    private fun getKeyComponent(): Any = ensureFragmentContext()

    private fun getLinkComponent(): Any = ensureFragmentContext()

    private fun getMenuComponent(): Any = ensureFragmentContext()

    private fun getNavComponent(): Any = ensureFragmentContext()

    private fun getOptionComponent(): Any = ensureFragmentContext()

    /**
     * The ensure*Context methods share one body and differ only by name. Each reads super.k(),
     * never this k(): k() calls these methods, so reading it here would recurse without end.
     */
    open fun ensureComputerBackupContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            // Evaluated once, on the same base context that was just wrapped. Later calls skip
            // this because componentContext is already set.
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureLinksContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureCacheContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureLicenseContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureLicensesContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureMediaBackupContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureSettingsContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureMoreContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureDestinationContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureShareContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureSliderContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureVideoPlayerContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureAuthContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureFavoritesContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureFilesContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureHomeContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureMediaContentContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    open fun ensureMediaContext() {
        if (componentContext == null) {
            val base = super.k()
            componentContext = h_2(base, this)
            contextReady = a_2.c(super.k())
        }
    }

    /**
     * Logs with both `$this` and the class name, so two instances of one fragment type can be told
     * apart. It then runs the base attach before any wrapper is built from super.k().
     */
    fun onAttachContext(context: Context) {
        Timber.i("$this ${this::class.java.simpleName} LIFECYCLE:onAttach")
        super.x(context)
    }

    /**
     * fragmentIndex must match the concrete subclass. The casts on b() and, in
     * injectFragmentDependencies, on this throw ClassCastException when they don't match. 17 and
     * any unlisted index take the video player branch.
     */
    override fun x(context: Context) {
        when (fragmentIndex) {
            0 -> {
                onAttachContext(context)
                ensureComputerBackupContext()
                // Guarded by injected because w may also run for the same attach. Whichever runs
                // first does the work.
                if (!injected) {
                    injected = true
                    // For indexes 7, 8 and 13 the branch only casts the component, so a wrong
                    // component type fails here at attach time instead of later.
                    val injector = b() as ComputerBackupFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            1 -> {
                onAttachContext(context)
                ensureLinksContext()
                if (!injected) {
                    injected = true
                    val injector = b() as PublicLinksFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            2 -> {
                onAttachContext(context)
                ensureCacheContext()
                if (!injected) {
                    injected = true
                    val injector = b() as CacheSettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            3 -> {
                onAttachContext(context)
                ensureMediaBackupContext()
                if (!injected) {
                    injected = true
                    val injector = b() as MediaBackupSettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            4 -> {
                onAttachContext(context)
                ensureSettingsContext()
                if (!injected) {
                    injected = true
                    val injector = b() as SettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            5 -> {
                onAttachContext(context)
                ensureMoreContext()
                if (!injected) {
                    injected = true
                    val injector = b() as MoreFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            6 -> {
                onAttachContext(context)
                ensureFavoritesContext()
                if (!injected) {
                    injected = true
                    val injector = b() as FavoritesFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            7 -> {
                onAttachContext(context)
                ensureLicenseContext()
                if (!injected) {
                    injected = true
                    b() as LicenseLibrariesFragmentInjector
                }
            }
            8 -> {
                onAttachContext(context)
                ensureLicensesContext()
                if (!injected) {
                    injected = true
                    b() as LicenseEventsCallback
                }
            }
            9 -> {
                onAttachContext(context)
                ensureShareContext()
                // Indexes 9, 11, 16 and the default route through injectFragmentDependencies
                // because they assign fields on the fragment. The other indexes only check and
                // touch the component.
                injectFragmentDependencies()
            }
            10 -> {
                onAttachContext(context)
                ensureDestinationContext()
                if (!injected) {
                    injected = true
                    val injector = b() as SelectDestinationFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            11 -> {
                onAttachContext(context)
                ensureFilesContext()
                injectFragmentDependencies()
            }
            12 -> {
                onAttachContext(context)
                ensureSliderContext()
                if (!injected) {
                    injected = true
                    val injector = b() as SliderFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            13 -> {
                onAttachContext(context)
                ensureHomeContext()
                if (!injected) {
                    injected = true
                    b() as MainFragmentInjector
                }
            }
            14 -> {
                onAttachContext(context)
                ensureMediaContentContext()
                if (!injected) {
                    injected = true
                    val injector = b() as MediaContentFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            15 -> {
                onAttachContext(context)
                ensureAuthContext()
                if (!injected) {
                    injected = true
                    val injector = b() as AuthFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            16 -> {
                onAttachContext(context)
                ensureMediaContext()
                injectFragmentDependencies()
            }
            else -> {
                onAttachContext(context)
                ensureVideoPlayerContext()
                injectFragmentDependencies()
            }
        }
    }

    /**
     * Activity-based attach. It never calls super. It sets S, checks the existing wrapper, then
     * runs the same context and injection steps as x for the same index.
     */
    final override fun w(activity: Activity) {
        when (fragmentIndex) {
            0 -> {
                // Every lifecycle override in this class sets S instead of calling through to
                // super.
                S = true
                val attached = componentContext
                // Passes when no wrapper exists yet, or when the existing wrapper's f_2.c(...) is
                // the very activity being attached (identity, not equals). The message covers the
                // other case, a second attach with a different context.
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureComputerBackupContext()
                if (!injected) {
                    injected = true
                    val injector = b() as ComputerBackupFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            1 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureLinksContext()
                if (!injected) {
                    injected = true
                    val injector = b() as PublicLinksFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            2 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureCacheContext()
                if (!injected) {
                    injected = true
                    val injector = b() as CacheSettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            3 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureMediaBackupContext()
                if (!injected) {
                    injected = true
                    val injector = b() as MediaBackupSettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            4 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureSettingsContext()
                if (!injected) {
                    injected = true
                    val injector = b() as SettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            5 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureMoreContext()
                if (!injected) {
                    injected = true
                    val injector = b() as MoreFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            6 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureFavoritesContext()
                if (!injected) {
                    injected = true
                    val injector = b() as FavoritesFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            7 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureLicenseContext()
                if (!injected) {
                    injected = true
                    b() as LicenseLibrariesFragmentInjector
                }
            }
            8 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureLicensesContext()
                if (!injected) {
                    injected = true
                    b() as LicenseEventsCallback
                }
            }
            9 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureShareContext()
                injectFragmentDependencies()
            }
            10 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureDestinationContext()
                if (!injected) {
                    injected = true
                    val injector = b() as SelectDestinationFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            11 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureFilesContext()
                injectFragmentDependencies()
            }
            12 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureSliderContext()
                if (!injected) {
                    injected = true
                    val injector = b() as SliderFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            13 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureHomeContext()
                if (!injected) {
                    injected = true
                    b() as MainFragmentInjector
                }
            }
            14 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureMediaContentContext()
                if (!injected) {
                    injected = true
                    val injector = b() as MediaContentFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            15 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureAuthContext()
                if (!injected) {
                    injected = true
                    val injector = b() as AuthFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            16 -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureMediaContext()
                injectFragmentDependencies()
            }
            else -> {
                S = true
                val attached = componentContext
                z_2.a(attached == null || f_2.c(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureVideoPlayerContext()
                injectFragmentDependencies()
            }
        }
    }

    // Field injection for the fragments that keep injected members.
    open fun injectFragmentDependencies() {
        // Same injected guard as x and w, so a fragment attached by both paths receives its fields
        // once.
        when (fragmentIndex) {
            9 ->
                if (!injected) {
                    injected = true
                    // The component is cast as ShareViewListener but read as
                    // FragmentComponentImpl, so both casts must hold for index 9.
                    val listener = b() as ShareViewListener
                    (this as ShareFragment).commonDependency =
                        (listener as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            11 ->
                if (!injected) {
                    injected = true
                    val injector = b() as FilesFragmentInjector
                    val fragment = this as FilesFragment
                    val singletonComponent = (injector as FragmentComponentImpl).singletonComponent
                    singletonComponent.commonDependencyProvider.get()
                    // The files fragment takes filesDependency() from the singleton component
                    // directly, not through a provider.
                    fragment.filesDependency = singletonComponent.filesDependency()
                }
            16 ->
                if (!injected) {
                    injected = true
                    val injector = b() as MediaFragmentInjector
                    (this as MediaFragment).commonDependency =
                        (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            else ->
                if (!injected) {
                    injected = true
                    val injector = b() as VideoPlayerFragmentInjector
                    val fragment = this as VideoPlayerFragment
                    val singletonComponent = (injector as FragmentComponentImpl).singletonComponent
                    singletonComponent.commonDependencyProvider.get()
                    // The default branch covers index 17 and any unlisted index. It casts this to
                    // VideoPlayerFragment, so another subclass with such an index throws here.
                    fragment.playerDependency = singletonComponent.playerDependencyProvider.get()
                }
        }
    }

    /**
     * Calls super before logging, so the log line appears only after the base onCreate work has
     * finished without throwing.
     */
    override fun y(savedInstanceState: Bundle?) {
        super.y(savedInstanceState)

        Timber.i("${this::class.java.simpleName} LIFECYCLE:onCreate $savedInstanceState")
    }

    /**
     * Logs, then returns the base view unchanged. The layout comes from layoutFor(fragmentIndex)
     * via the constructor.
     */
    final override fun A(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Timber.i("$this ${this::class.java.simpleName} LIFECYCLE:onCreateView $savedInstanceState")
        return super.A(inflater, container, savedInstanceState)
    }

    /**
     * Only logs. It does not set S or call super.
     */
    override fun N(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onViewCreated $savedInstanceState")
    }

    /**
     * The overrides from here to onLowMemory only log and set S. None of them calls the base
     * implementation.
     */
    final override fun L() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onStart")
        S = true
    }

    override fun J() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onResume")
        S = true
    }

    override fun H() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onPause")
        S = true
    }

    override fun M() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onStop")
        S = true
    }

    override fun C() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onDestroyView")
        S = true
    }

    final override fun B() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onDestroy")
        S = true
    }

    /**
     * Called when the fragment is detached from its parent Activity or Fragment.
     */
    final override fun D() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onDetach")
        S = true
    }

    final override fun onConfigurationChanged(newConfig: Configuration) {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onConfigurationChanged")
        S = true
    }

    /**
     * onLowMemory is deprecated on the platform. The override is kept so the callback is still
     * logged.
     */
    @Suppress("DEPRECATION")
    final override fun onLowMemory() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onLowMemory")
        S = true
    }

    /**
     * Inflaters handed out by this fragment are clones whose context is h_2(it, this). Views
     * inflated through them see the wrapped context, not the plain base one.
     */
    final override fun E(savedInstanceState: Bundle?): LayoutInflater = super.E(savedInstanceState).let { it.cloneInContext(h_2(it, this)) }

    /**
     * The base default factory is passed through p_2.a with this fragment, and that result is what
     * gets returned.
     */
    final override fun d(): a0_2 = p_2.a(this, super.d())

    // Passes on a copy of the bundle that also holds the original under BUNDLE_ARGS.
    final override fun X(args: Bundle?) {
        // A null bundle is passed through as null. No empty bundle is created and no BUNDLE_ARGS
        // key is added.
        if (args != null) {
            // Bundle(args) is a shallow copy: the top-level entries stay readable directly, and
            // the nested entry below is the caller's own instance. For example, {id=5} becomes
            // {id=5, BaseViewModel.extras.BUNDLE_ARGS={id=5}}.
            val argsCopy = Bundle(args)
            argsCopy.putBundle("BaseViewModel.extras.BUNDLE_ARGS", args)
            super.X(argsCopy)
        } else {
            super.X(null)
        }
    }

    fun setupActionBar(topAppBar: Toolbar) {
        // The call does nothing when there is no host or its e is null. A non-null e of another
        // type fails the cast and throws.
        val activity = H_3?.e as h.h_2?

        if (activity != null) {
            val delegate = activity.x() as x_2

            // Only a delegate whose v is an Activity gets the toolbar. Otherwise the call returns
            // without changes.
            if (delegate.v is Activity) {
                delegate.B()
                val actionBar = delegate.A

                // A J_2 bar already in place cannot be replaced, so this throws instead of
                // installing a second action bar.
                if (actionBar is J_2) {
                    throw IllegalStateException(
                        "This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.",
                    )
                }
                // B is cleared and the old bar's h() runs before A is replaced, so the old bar is
                // finished while it is still the current one.
                delegate.B = null

                actionBar?.h()

                delegate.A = null

                val host = delegate.v
                // The title comes from the host activity when v is one, otherwise from delegate.C.
                val toolbarActionBar =
                    E_2(
                        topAppBar,
                        if (host is Activity) host.title else delegate.C,
                        delegate.y,
                    )
                delegate.A = toolbarActionBar

                // y.n must point at the new bar's c, or y keeps the value left over from the old
                // bar.
                delegate.y.n = toolbarActionBar.c

                topAppBar.setBackInvokedCallbackEnabled(
                    true,
                )

                // Runs last, once A and y.n both refer to the new toolbar bar.
                delegate.b()
            }
        }
    }

    /**
     * Returns null only while the base context is null and contextReady is false. Otherwise it
     * builds the wrapper if needed and returns it. Each index calls the ensure*Context method x
     * and w use for it, so the branches stay in sync.
     */
    final override fun k(): Context? =
        when (fragmentIndex) {
            0 -> if (super.k() == null && !contextReady) null else { ensureComputerBackupContext(); componentContext }
            1 -> if (super.k() == null && !contextReady) null else { ensureLinksContext(); componentContext }
            2 -> if (super.k() == null && !contextReady) null else { ensureCacheContext(); componentContext }
            3 -> if (super.k() == null && !contextReady) null else { ensureMediaBackupContext(); componentContext }
            4 -> if (super.k() == null && !contextReady) null else { ensureSettingsContext(); componentContext }
            5 -> if (super.k() == null && !contextReady) null else { ensureMoreContext(); componentContext }
            6 -> if (super.k() == null && !contextReady) null else { ensureFavoritesContext(); componentContext }
            7 -> if (super.k() == null && !contextReady) null else { ensureLicenseContext(); componentContext }
            8 -> if (super.k() == null && !contextReady) null else { ensureLicensesContext(); componentContext }
            9 -> if (super.k() == null && !contextReady) null else { ensureShareContext(); componentContext }
            10 -> if (super.k() == null && !contextReady) null else { ensureDestinationContext(); componentContext }
            11 -> if (super.k() == null && !contextReady) null else { ensureFilesContext(); componentContext }
            12 -> if (super.k() == null && !contextReady) null else { ensureSliderContext(); componentContext }
            13 -> if (super.k() == null && !contextReady) null else { ensureHomeContext(); componentContext }
            14 -> if (super.k() == null && !contextReady) null else { ensureMediaContentContext(); componentContext }
            15 -> if (super.k() == null && !contextReady) null else { ensureAuthContext(); componentContext }
            16 -> if (super.k() == null && !contextReady) null else { ensureMediaContext(); componentContext }
            else -> if (super.k() == null && !contextReady) null else { ensureVideoPlayerContext(); componentContext }
        }

    companion object {
        /**
         * Passed to z_2.a in w when a second attach brings a different activity than the one the
         * existing wrapper holds.
         */
        private const val RETAINED_FRAGMENT_MESSAGE =
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."

        // Layout resource passed to the base constructor for each fragment index.
        private fun layoutFor(index: Int): Int =
            when (index) {
                1 -> 2131558471
                2 -> 2131558460
                3 -> 2131558468
                4 -> 2131558473
                5 -> 2131558470
                6 -> 2131558462
                7 -> 2131558464
                8 -> 2131558465
                9 -> 2131558474
                10 -> 2131558472
                11 -> 2131558463
                12 -> 2131558475
                13 -> 2131558466
                14 -> 2131558469
                15 -> 2131558459
                16 -> 2131558467
                17 -> 2131558476
                else -> 2131558461
            }
    }
}
