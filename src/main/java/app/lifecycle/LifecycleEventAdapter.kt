/*
 * Routes lifecycle events to one of several reactions chosen by the integer tag that each
 * constructor fixes. Each constructor stores an owner and a listener, and onStateChanged casts
 * both to the types its branch expects. Tag 0 places a page, tag 1 removes a Handler callback, tag
 * 2 forwards to a DefaultLifecycleObserver and then to an optional wrapped observer, and tag 3
 * notifies a StateRegistry. Any other tag runs handler lists taken from the listener. Branches 0,
 * 1 and 3 unregister themselves, so they react only once.
 */
package app.lifecycle

import android.os.Handler
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.b_2
import androidx.lifecycle.d_2
import app.pages.PageHolderAdapter
import app.state.StateRegistry

/** Lifecycle observer whose reaction to events is selected by [tag]. */
class LifecycleEventAdapter : LifecycleEventObserver {
    /**
     * The second, third and fourth constructors fix this at 2, 4 and 0. The first accepts any
     * value, including 1 and 3.
     */
    val tag: Int
    /**
     * Its type depends on tag: FilePreviewFragment for 0, Handler for 1, DefaultLifecycleObserver
     * for 2, Lifecycle for 3, and the observed object otherwise.
     */
    val owner: Any?
    val listener: Any?

    constructor(`object`: Any?, type: Int, listener: Any?) {
        // The caller must pass an owner and a listener of the types that tag's branch casts to, or
        // onStateChanged throws ClassCastException.
        this.tag = type
        this.owner = `object`
        this.listener = listener
    }

    /**
     * The wrapped observer may be null, in which case only the DefaultLifecycleObserver callbacks
     * run.
     */
    constructor(objectInstance: DefaultLifecycleObserver, wrapped: LifecycleEventObserver?) {
        tag = 2
        owner = objectInstance
        listener = wrapped
    }

    /**
     * The listener is looked up in the cache map by the object's class, and cache.a(klass, null)
     * is called only when that lookup misses.
     */
    constructor(`object`: Any) {
        tag = 4
        owner = `object`
        val cache = d_2.c
        val klass: Class<*> = `object`.javaClass
        val info = cache.a[klass] as b_2?
        listener = info ?: cache.a(klass, null)
    }

    /**
     * Note the crossover: the adapter goes into listener and the holder into owner.
     */
    constructor(adapter: PageHolderAdapter, holder: FilePreviewFragment) {
        tag = 0
        listener = adapter
        owner = holder
    }

    public override fun onStateChanged(source: LifecycleOwner, event: Event) {
        val owner = owner
        when (tag) {
            0 -> {
                val adapter = listener as PageHolderAdapter
                // While state is saved, the observer stays registered and nothing is placed, so
                // the next event retries.
                if (!adapter.fragmentManager.isStateSaved()) {
                    source.lifecycle.removeObserver(this)
                    // The observer is already removed, so a view that is not attached is skipped
                    // for good by this adapter.
                    if (((owner as FilePreviewFragment).itemView as FrameLayout).isAttachedToWindow) {
                        adapter.placePage(owner)
                    }
                }
            }
            1 -> if (event == Event.ON_DESTROY) {
                (owner as Handler).removeCallbacks(listener as Runnable)
                source.lifecycle.removeObserver(this)
            }
            2 -> {
                when (event) {
                    Event.ON_CREATE -> (owner as DefaultLifecycleObserver).onCreate(source)
                    Event.ON_START -> (owner as DefaultLifecycleObserver).onStart(source)
                    Event.ON_RESUME -> (owner as DefaultLifecycleObserver).onResume(source)
                    Event.ON_PAUSE -> (owner as DefaultLifecycleObserver).onPause(source)
                    Event.ON_STOP -> (owner as DefaultLifecycleObserver).onStop(source)
                    Event.ON_DESTROY -> (owner as DefaultLifecycleObserver).onDestroy(source)
                    // The platform never dispatches ON_ANY as a concrete event, so receiving it is
                    // treated as an error.
                    Event.ON_ANY -> throw IllegalArgumentException("ON_ANY must not been send by anybody")
                }
                // The wrapped observer sees the same event only after the default callback has
                // run.
                val listener = this.listener as LifecycleEventObserver?
                listener?.onStateChanged(source, event)
            }
            3 -> {
                // This branch unregisters from the stored owner Lifecycle, not from
                // source.lifecycle, and it does so before notifying the registry.
                if (event == Event.ON_START) {
                    (owner as Lifecycle).removeObserver(this)
                    (listener as StateRegistry).onOwnerStarted()
                }
            }
            else -> {
                // Both the event-specific list and the ON_ANY list receive the actual event, with
                // the specific list first. A missing list is passed as null.
                val handlers = (listener as b_2).a
                val eventCallbacks = handlers[event] as List<*>?
                b_2.a(eventCallbacks, source, event, owner)
                // Call callbacks for ON_ANY after the specific event callbacks
                val anyEventCallbacks = handlers[Event.ON_ANY] as List<*>?
                b_2.a(anyEventCallbacks, source, event, owner)
            }
        }
    }

}
