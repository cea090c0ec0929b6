/*
 * Serves as the common base for a set of injected fragments, where the integer each subclass
 * passes picks the content layout, the ensure*Context method that runs and the injector type the
 * component is cast to on attach. Attaching builds componentContext once from the base context,
 * then generatedComponent() lazily creates one FragmentComponentManager whose component is cast
 * and, for indices 9, 11, 16 and the fallback, used to fill fields on the concrete fragment.
 * getContext() and onGetLayoutInflater() hand out wrappers made by
 * FragmentComponentManager.createContextWrapper, so callers and inflated views see the
 * component-aware context. Both onAttach overloads share injected, componentContext and
 * componentManager, and nothing in this class resets them, so each instance builds its wrapper and
 * injects at most once.
 */
package app.flow.mapping

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import auth.AuthFragmentInjector
import cachesettings.CacheSettingsFragmentInjector
import com.elrovel.features.files.view.FilesFragment
import com.elrovel.features.media.view.MediaFragment
import com.elrovel.features.more.settings.licenses.view.LicenseEventsCallback
import com.elrovel.features.more.settings.licenses.view.LicenseLibrariesFragmentInjector
import com.elrovel.features.share.view.ShareFragment
import com.elrovel.features.share.view.ShareViewListener
import com.elrovel.features.video.view.VideoPlayerFragment
import app.di.ScreenComponent as FragmentComponentImpl
import favorites.FavoritesFragmentInjector
import files.FilesFragmentInjector
import timber.log.Timber
import mainscreen.MainFragmentInjector
import media.MediaFragmentInjector
import mediabackup.MediaBackupSettingsFragmentInjector
import mediacontent.MediaContentFragmentInjector
import more.MoreFragmentInjector
import publiclinks.PublicLinksFragmentInjector
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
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
    Fragment(layoutFor(fragmentIndex)),
    GeneratedComponentManager<Any> {
    /**
     * Wrapper around the base context, built by whichever ensure*Context call comes first and null
     * until then. getContext() returns it instead of the plain host context, and
     * onAttach(Activity) compares its activity with a newly attached one.
     */
    var componentContext: Context? = null
    /**
     * Result of isFragmentGetContextFixDisabled on the base context, taken when componentContext is built. Once true,
     * getContext() keeps returning the wrapper even after super.getContext() has gone null.
     */
    var contextReady = false

    @Volatile
    var componentManager: FragmentComponentManager? = null
    /**
     * Used only as the monitor while componentManager is created; it holds no data.
     */
    val componentLock = Object()
    /**
     * Set before the component is fetched and never reset, so injection runs at most once per
     * instance, whichever onAttach reaches it first.
     */
    var injected = false

    /**
     * Indices 3 to 16 each go to a getXComponent helper, and every helper and the final else call
     * ensureFragmentContext, so the component returned is the same for any index. What differs per
     * fragment is the type onAttach casts it to. Example: fragmentIndex 0 matches no branch and
     * reaches ensureFragmentContext through the else, the same call index 3 makes through
     * getBaseComponent.
     */
    final override fun generatedComponent(): Any =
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
        // Unlocked read. On every call after the first it is non-null, so the synchronized block
        // is never entered again.
        if (this.componentManager ==
            null
        ) {
            synchronized(this.componentLock) {
                // Re-checked under the lock so two threads racing past the first check create only
                // one FragmentComponentManager.
                if (this.componentManager ==
                    null
                ) {
                    // Built from this fragment. In the attach paths here it is first reached only
                    // after the ensure*Context step has built the context wrapper.
                    this.componentManager =
                        FragmentComponentManager(this)
                }
            }
        }

        // Non-null here, because either the first check saw a manager or the locked block just
        // assigned one, and nothing in this class sets it back to null.
        return this.componentManager!!.generatedComponent()
    }

    /**
     * This helper and the thirteen below each forward straight to ensureFragmentContext. Giving
     * one index a different component means changing its helper body, not the dispatch in
     * generatedComponent().
     */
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
     * The ensure*Context methods share one body and differ only by name. Each reads
     * super.getContext(), never this getContext(): getContext() calls these methods, so reading it here would recurse without end.
     */
    open fun ensureComputerBackupContext() {
        // This copy serves fragmentIndex 0. The null check turns every call after the first into a
        // no-op, so getContext() and both onAttach overloads can all call it without rebuilding
        // the wrapper or re-reading the flag.
        if (componentContext == null) {
            val base = super.getContext()
            // The wrapper is only built once super.getContext() can be non-null: getContext()
            // skips this call while the base context is null and contextReady is still false.
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 1, from getContext() and both onAttach overloads.
     */
    open fun ensureLinksContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 2, from getContext() and both onAttach overloads.
     */
    open fun ensureCacheContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 7, whose attach branches only cast the component afterwards.
     */
    open fun ensureLicenseContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 8, whose attach branches cast the component to LicenseEventsCallback
     * afterwards.
     */
    open fun ensureLicensesContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 3, from getContext() and both onAttach overloads.
     */
    open fun ensureMediaBackupContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 4, from getContext() and both onAttach overloads.
     */
    open fun ensureSettingsContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 5, from getContext() and both onAttach overloads.
     */
    open fun ensureMoreContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 10, from getContext() and both onAttach overloads.
     */
    open fun ensureDestinationContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 9, before injectFragmentDependencies fills
     * ShareFragment.commonDependency.
     */
    open fun ensureShareContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 12, from getContext() and both onAttach overloads.
     */
    open fun ensureSliderContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for index 17 and for any index without its own branch, before injectFragmentDependencies
     * takes its else path.
     */
    open fun ensureVideoPlayerContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 15, from getContext() and both onAttach overloads.
     */
    open fun ensureAuthContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 6, from getContext() and both onAttach overloads.
     */
    open fun ensureFavoritesContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 11, before injectFragmentDependencies fills
     * FilesFragment.filesDependency.
     */
    open fun ensureFilesContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 13, whose attach branches only cast the component to
     * MainFragmentInjector.
     */
    open fun ensureHomeContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 14, from getContext() and both onAttach overloads.
     */
    open fun ensureMediaContentContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Run for fragmentIndex 16, before injectFragmentDependencies fills
     * MediaFragment.commonDependency.
     */
    open fun ensureMediaContext() {
        if (componentContext == null) {
            val base = super.getContext()
            componentContext = FragmentComponentManager.createContextWrapper(base, this)
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Logs with both `$this` and the class name, so two instances of one fragment type can be told
     * apart. It then runs the base attach before any wrapper is built from super.getContext().
     */
    fun onAttachContext(context: Context) {
        Timber.i("$this ${this::class.java.simpleName} LIFECYCLE:onAttach")
        super.onAttach(context)
    }

    /**
     * fragmentIndex must match the concrete subclass. The casts on generatedComponent() and, in
     * injectFragmentDependencies, on this throw ClassCastException when they don't match. 17 and
     * any unlisted index take the video player branch.
     */
    override fun onAttach(context: Context) {
        // With an activity host, AndroidX's Fragment.onAttach(Context) itself calls
        // onAttach(Activity). The overload below therefore normally does the wrapper check, the
        // wrapper and the injection while nested inside onAttachContext. The steps that follow it
        // here then find componentContext already set and injected already true.
        when (fragmentIndex) {
            0 -> {
                onAttachContext(context)
                ensureComputerBackupContext()
                // Branches 0 to 6, 10, 12, 14 and 15 share this shape: the guard, a cast to the
                // screen's injector, a cast to FragmentComponentImpl to reach singletonComponent,
                // and a get() on commonDependencyProvider whose result the branch does not store.
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as ComputerBackupFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            1 -> {
                onAttachContext(context)
                ensureLinksContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as PublicLinksFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            2 -> {
                onAttachContext(context)
                ensureCacheContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as CacheSettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            3 -> {
                onAttachContext(context)
                ensureMediaBackupContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as MediaBackupSettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            4 -> {
                onAttachContext(context)
                ensureSettingsContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as SettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            5 -> {
                onAttachContext(context)
                ensureMoreContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as MoreFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            6 -> {
                onAttachContext(context)
                ensureFavoritesContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as FavoritesFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            // Indices 7, 8 and 13 only cast the component and fetch nothing from it. The cast is
            // the only step that ties the component to the fragment, and it throws
            // ClassCastException on a mismatch.
            7 -> {
                onAttachContext(context)
                ensureLicenseContext()
                if (!injected) {
                    injected = true
                    generatedComponent() as LicenseLibrariesFragmentInjector
                }
            }
            8 -> {
                onAttachContext(context)
                ensureLicensesContext()
                if (!injected) {
                    injected = true
                    generatedComponent() as LicenseEventsCallback
                }
            }
            // Indices 9, 11, 16 and the fallback leave the guard to injectFragmentDependencies,
            // which also writes fields on the concrete fragment.
            9 -> {
                onAttachContext(context)
                ensureShareContext()
                injectFragmentDependencies()
            }
            10 -> {
                onAttachContext(context)
                ensureDestinationContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as SelectDestinationFragmentInjector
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
                    val injector = generatedComponent() as SliderFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            13 -> {
                onAttachContext(context)
                ensureHomeContext()
                if (!injected) {
                    injected = true
                    generatedComponent() as MainFragmentInjector
                }
            }
            14 -> {
                onAttachContext(context)
                ensureMediaContentContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as MediaContentFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            15 -> {
                onAttachContext(context)
                ensureAuthContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as AuthFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            16 -> {
                onAttachContext(context)
                ensureMediaContext()
                injectFragmentDependencies()
            }
            else -> {
                // Reached for 17 and for any index missing above, negatives included.
                // injectFragmentDependencies then casts this to VideoPlayerFragment.
                onAttachContext(context)
                ensureVideoPlayerContext()
                injectFragmentDependencies()
            }
        }
    }

    /**
     * Activity-based attach. It calls super, checks the existing wrapper, then runs the same
     * context and injection steps as onAttach(Context) for the same index.
     */
    final override fun onAttach(activity: Activity) {
        when (fragmentIndex) {
            0 -> {
                // super runs first. The check that follows reads componentContext, which only an
                // earlier attach or a getContext() call can have set, since this branch builds it
                // only afterwards.
                super.onAttach(activity)
                val attached = componentContext
                // Passes when no wrapper exists yet, or when the existing wrapper's findActivity(...) is
                // the very activity being attached (identity, not equals). The message covers the
                // other case, a second attach with a different context.
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                // On a first attach this builds the wrapper. On a repeat attach that passed the
                // check it returns at once and keeps the wrapper tied to the same activity.
                ensureComputerBackupContext()
                // A fragment attached again after onDetach keeps its earlier injected state,
                // because this guard stays closed and the component is not fetched again.
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as ComputerBackupFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            1 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureLinksContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as PublicLinksFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            2 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureCacheContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as CacheSettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            3 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureMediaBackupContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as MediaBackupSettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            4 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureSettingsContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as SettingsFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            5 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureMoreContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as MoreFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            6 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureFavoritesContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as FavoritesFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            7 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureLicenseContext()
                if (!injected) {
                    injected = true
                    generatedComponent() as LicenseLibrariesFragmentInjector
                }
            }
            8 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureLicensesContext()
                if (!injected) {
                    injected = true
                    generatedComponent() as LicenseEventsCallback
                }
            }
            // As in onAttach(Context), index 9 leaves the guard and casts to
            // injectFragmentDependencies.
            9 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureShareContext()
                injectFragmentDependencies()
            }
            10 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureDestinationContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as SelectDestinationFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            11 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureFilesContext()
                injectFragmentDependencies()
            }
            12 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureSliderContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as SliderFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            13 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureHomeContext()
                if (!injected) {
                    injected = true
                    generatedComponent() as MainFragmentInjector
                }
            }
            14 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureMediaContentContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as MediaContentFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            15 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureAuthContext()
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as AuthFragmentInjector
                    (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            }
            16 -> {
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureMediaContext()
                injectFragmentDependencies()
            }
            else -> {
                // Fallback for 17 and any unlisted index, matching the else of the Context
                // overload.
                super.onAttach(activity)
                val attached = componentContext
                Preconditions.checkState(attached == null || FragmentComponentManager.findActivity(attached) === activity, RETAINED_FRAGMENT_MESSAGE)
                ensureVideoPlayerContext()
                injectFragmentDependencies()
            }
        }
    }

    // Field injection for the fragments that keep injected members.
    open fun injectFragmentDependencies() {
        // Same injected guard as both onAttach overrides, so a fragment attached by both paths receives its fields
        // once.
        when (fragmentIndex) {
            // Index 9 casts the component to ShareViewListener, then to FragmentComponentImpl to
            // reach singletonComponent, and stores the provider's value in
            // ShareFragment.commonDependency. If an index-9 fragment is not a ShareFragment, this
            // throws ClassCastException.
            9 ->
                if (!injected) {
                    // Set before generatedComponent() is called, so if a cast below throws, a
                    // later attach does not try again.
                    injected = true
                    val listener = generatedComponent() as ShareViewListener
                    (this as ShareFragment).commonDependency =
                        (listener as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            // Index 11 fills FilesFragment.filesDependency from
            // singletonComponent.filesDependency(), a direct method call, not a provider.
            11 ->
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as FilesFragmentInjector
                    val fragment = this as FilesFragment
                    // Kept in a local, so the provider call and the filesDependency() call go to
                    // the same singleton component.
                    val singletonComponent = (injector as FragmentComponentImpl).singletonComponent
                    singletonComponent.commonDependencyProvider.get()
                    fragment.filesDependency = singletonComponent.filesDependency()
                }
            // Index 16 follows index 9's shape but writes MediaFragment.commonDependency.
            16 ->
                if (!injected) {
                    injected = true
                    val injector = generatedComponent() as MediaFragmentInjector
                    (this as MediaFragment).commonDependency =
                        (injector as FragmentComponentImpl).singletonComponent.commonDependencyProvider.get()
                }
            else ->
                if (!injected) {
                    // Every other index lands here. Calling this method for any index outside 9,
                    // 11 and 16 casts the component to VideoPlayerFragmentInjector and this to
                    // VideoPlayerFragment.
                    injected = true
                    val injector = generatedComponent() as VideoPlayerFragmentInjector
                    val fragment = this as VideoPlayerFragment
                    val singletonComponent = (injector as FragmentComponentImpl).singletonComponent
                    singletonComponent.commonDependencyProvider.get()
                    // playerDependency comes from its own provider on the same singleton component
                    // that served the common provider call above.
                    fragment.playerDependency = singletonComponent.playerDependencyProvider.get()
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged after the base onCreate. On a fresh creation the bundle is interpolated as the
        // text null.
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onCreate $savedInstanceState")
    }

    /**
     * Logs, then calls super. Through the Fragment(int) constructor, super inflates the
     * layoutFor(fragmentIndex) layout using the inflater this fragment supplies, so the returned
     * view already carries the wrapped context.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Timber.i("$this ${this::class.java.simpleName} LIFECYCLE:onCreateView $savedInstanceState")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only logs; the base implementation is empty.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onViewCreated $savedInstanceState")
    }

    /**
     * The overrides from here to onLowMemory log, then run the base implementation.
     */
    override fun onStart() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onStart")
        super.onStart()
    }

    override fun onResume() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onResume")
        super.onResume()
    }

    override fun onPause() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onPause")
        super.onPause()
    }

    override fun onStop() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onStop")
        super.onStop()
    }

    override fun onDestroyView() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onDestroyView")
        super.onDestroyView()
    }

    override fun onDestroy() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onDestroy")
        super.onDestroy()
    }

    /**
     * Called when the fragment is detached from its parent Activity or Fragment.
     */
    override fun onDetach() {
        // componentContext, componentManager and injected survive detach. A later attach to a
        // different activity fails the checkState in onAttach(Activity), and one to the same
        // activity reuses them without injecting again.
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onDetach")
        super.onDetach()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
    }

    /**
     * onLowMemory is deprecated on Fragment. The annotation only silences that warning for this
     * override.
     */
    @Suppress("DEPRECATION")
    override fun onLowMemory() {
        Timber.i("${this::class.java.simpleName} LIFECYCLE:onLowMemory")
        super.onLowMemory()
    }

    /**
     * Inflaters handed out by this fragment are clones whose context is createContextWrapper(it, this). Views
     * inflated through them see the wrapped context, not the plain base one.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater = super.onGetLayoutInflater(savedInstanceState).let { it.cloneInContext(FragmentComponentManager.createContextWrapper(it, this)) }

    /**
     * The base default factory is passed through Hilt's getFragmentFactory with this fragment, and that result is what
     * gets returned.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    // Passes on a copy of the bundle that also holds the original under BUNDLE_ARGS.
    override fun setArguments(args: Bundle?) {
        // Example: args holding id=5 become a bundle holding id=5 at the top level plus
        // BaseViewModel.extras.BUNDLE_ARGS mapped to the caller's own bundle. Readers can then use
        // either the flat keys or the nested original.
        if (args != null) {
            // Bundle(args) copies the mappings into a new bundle, so the nested entry added next
            // is not written into args itself.
            val argsCopy = Bundle(args)
            argsCopy.putBundle("BaseViewModel.extras.BUNDLE_ARGS", args)
            super.setArguments(argsCopy)
        } else {
            // Null passes straight through, and no wrapping bundle is created.
            super.setArguments(null)
        }
    }

    /**
     * Lets [observer] follow this fragment's lifecycle.
     */
    fun attachLifecycle(observer: LifecycleObserver) {
        // Observers added here follow the fragment's own lifecycle, not its view lifecycle, so
        // they keep receiving events across onDestroyView until the fragment is destroyed.
        lifecycle.addObserver(observer)
    }

    /**
     * The host must be an AppCompatActivity or null, because any other Activity type makes the
     * cast throw. While detached, activity is null and the toolbar is not installed, yet
     * back-invoked callback handling is still enabled on it.
     */
    fun setupActionBar(topAppBar: Toolbar) {
        val activity = activity as AppCompatActivity?

        activity?.setSupportActionBar(topAppBar)
        topAppBar.setBackInvokedCallbackEnabled(
            true,
        )
    }

    /**
     * Returns null only while super.getContext() is null and contextReady is false. Otherwise it
     * makes sure the wrapper exists and returns componentContext. Example: before attach both
     * conditions hold and null comes back, while during onAttach super.getContext() is non-null,
     * so the first call builds the wrapper.
     */
    override fun getContext(): Context? =
        when (fragmentIndex) {
            // Each index calls its own ensure method, but in this class they all share one body,
            // so the context returned does not depend on which line runs.
            0 -> if (super.getContext() == null && !contextReady) null else { ensureComputerBackupContext(); componentContext }
            1 -> if (super.getContext() == null && !contextReady) null else { ensureLinksContext(); componentContext }
            2 -> if (super.getContext() == null && !contextReady) null else { ensureCacheContext(); componentContext }
            3 -> if (super.getContext() == null && !contextReady) null else { ensureMediaBackupContext(); componentContext }
            4 -> if (super.getContext() == null && !contextReady) null else { ensureSettingsContext(); componentContext }
            5 -> if (super.getContext() == null && !contextReady) null else { ensureMoreContext(); componentContext }
            6 -> if (super.getContext() == null && !contextReady) null else { ensureFavoritesContext(); componentContext }
            7 -> if (super.getContext() == null && !contextReady) null else { ensureLicenseContext(); componentContext }
            8 -> if (super.getContext() == null && !contextReady) null else { ensureLicensesContext(); componentContext }
            9 -> if (super.getContext() == null && !contextReady) null else { ensureShareContext(); componentContext }
            10 -> if (super.getContext() == null && !contextReady) null else { ensureDestinationContext(); componentContext }
            11 -> if (super.getContext() == null && !contextReady) null else { ensureFilesContext(); componentContext }
            12 -> if (super.getContext() == null && !contextReady) null else { ensureSliderContext(); componentContext }
            13 -> if (super.getContext() == null && !contextReady) null else { ensureHomeContext(); componentContext }
            14 -> if (super.getContext() == null && !contextReady) null else { ensureMediaContentContext(); componentContext }
            15 -> if (super.getContext() == null && !contextReady) null else { ensureAuthContext(); componentContext }
            16 -> if (super.getContext() == null && !contextReady) null else { ensureMediaContext(); componentContext }
            else -> if (super.getContext() == null && !contextReady) null else { ensureVideoPlayerContext(); componentContext }
        }

    companion object {
        /**
         * Passed to Preconditions.checkState in every onAttach(Activity) branch. It becomes the
         * exception message when a wrapper from an earlier attach belongs to another activity.
         */
        private const val RETAINED_FRAGMENT_MESSAGE =
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."

        // Layout resource passed to the base constructor for each fragment index.
        private fun layoutFor(index: Int): Int =
            when (index) {
                // Resource ids, one per index from 1 to 17, with index 0 and every other value
                // sharing the else layout. 17 has its own layout here, while onAttach groups it
                // with unlisted indices, so 17 and 18 inflate different layouts yet inject the
                // same way.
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
