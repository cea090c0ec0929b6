/*
 * TaskImpl reuses the same five fields differently for each of its three constructors, and each
 * method works only with the fields its mode filled in. In task mode, lock is the monitor, result
 * and exception hold the outcome, and resultSet marks completion. setResult or setException may
 * succeed only once, and the queued listeners are notified outside the monitor. In tracker mode,
 * drainCallbacks runs the pending callbacks exactly once. In mediator mode, configure rebuilds the
 * tabs, and it does nothing until an adapter has been stored in exception.
 */
package app.task

import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import app.checks.Preconditions
import app.listeners.CompletionListener
import app.listeners.ExecutorCompletionListener
import localization.StringLocalizatorImpl
import app.media.TabMediator
import app.net.ListenerQueue
import app.support.AdapterDataSource
import com.google.android.gms.tasks.DuplicateTaskCompletionException
import com.google.android.gms.tasks.RuntimeExecutionException
import com.google.android.material.tabs.TabLayout
import com.elrovel.features.media.view.MediaFragment
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Shared state holder with three uses, chosen by the constructor: a task's completion state,
 * an invalidation callback tracker, and a mediator that fills a TabLayout for a ViewPager2.
 */
class TaskImpl {
    /**
     * Set once the task has completed in task mode, or once the callbacks have been drained in
     * tracker mode.
     */
    @JvmField
    var resultSet: Boolean = false
    /**
     * This holds the monitor object, the callback or the TabLayout, depending on the constructor.
     */
    @JvmField
    val lock: Any
    @JvmField
    val listeners: Any?
    @JvmField
    var result: Any? = null
    @JvmField
    var exception: Any? = null

    /**
     * Task mode: a fresh monitor object, a listener queue, and no result or exception yet.
     */
    constructor()
    {
        lock = Any()
        listeners = ListenerQueue(5)
    }

    /**
     * Tracker mode: result holds the ReentrantLock and exception holds the list of pending
     * callbacks.
     */
    constructor(callbackInvoker: (Any?) -> Unit) {
        lock = callbackInvoker
        listeners = null
        result = ReentrantLock()
        exception = ArrayList<Any?>()
    }

    /**
     * Mediator mode: the tab layout, the pager and the mediator are stored in lock, listeners and
     * result.
     */
    constructor(
        b1: TabLayout,
        c: ViewPager2,
        d: TabMediator
    ) {
        lock = b1
        listeners = c
        result = d
    }

    fun addOnCompleteListener(
        executor: Executor,
        onCompleteListener: CompletionListener
    ) {
        val f =
            ExecutorCompletionListener(
                executor,
                onCompleteListener
            )
        (listeners as ListenerQueue).add(f)
        // A listener added after completion is still notified right away instead of waiting for a
        // completion that has already happened.
        notifyListenersIfComplete()
    }

    fun getException(): Exception? {
        synchronized(lock) {
            // This is null both before completion and after a successful result.
            return exception as Exception?
        }
    }

    fun getResult(): Any? {
        synchronized(lock) {
            // The call fails if the task has not completed yet, before the outcome is examined.
            Preconditions.checkState("Task is not yet complete", resultSet)
            val exception = exception as Exception?
            if (exception != null) {
                // A stored failure is rethrown wrapped, so a caller cannot mistake a failed task
                // for a null result.
                throw RuntimeExecutionException(exception)
            } else {
                return result
            }
        }
    }

    /**
     * Only the completion check holds the monitor; listeners run outside it, so a callback that
     * calls back into this task cannot deadlock on it.
     */
    fun notifyListenersIfComplete() {
        synchronized(lock) {
            if (resultSet == false) {
                return
            }
        }
        (listeners as ListenerQueue).notifyListeners(this)
    }

    fun isSuccessful(): Boolean {
        synchronized(lock) {
            return if (resultSet == true && exception as Exception? == null) true else false
        }
    }

    /**
     * A quick unlocked read skips all the work in the usual case, and the state is then re-read
     * under the monitor. For example, calling setResult(5) twice throws
     * DuplicateTaskCompletionException with "Complete with: result 5", and a second completion
     * after a failure says "failure".
     */
    fun checkNotCompleted()
    {
        if (resultSet) {
            val completed: Boolean
            synchronized(lock) {
                completed = resultSet
            }
            val failure: IllegalStateException
            if (completed) {
                val exception = getException()
                val state = if (exception == null) {
                    if (!isSuccessful()) "unknown issue" else "result " + getResult().toString()
                } else {
                    "failure"
                }
                failure = DuplicateTaskCompletionException("Complete with: " + state, exception)
            } else {
                failure = IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.")
            }
            throw failure
        }
    }

    fun setResult(d: Any?) {
        synchronized(lock) {
            // The check and the flag update share one synchronized block, so two concurrent
            // completions cannot both pass.
            checkNotCompleted()
            resultSet = true
            result = d
        }
        (listeners as ListenerQueue).notifyListeners(this)
    }

    fun setException(e: Exception?) {
        // A null exception is rejected before the monitor is taken, and it leaves the task
        // unchanged.
        Preconditions.checkNotNull(e, "Exception must not be null");
        synchronized(lock) {
            checkNotCompleted();
            resultSet = true;
            exception = e;
        }
        (listeners as ListenerQueue).notifyListeners(this);
    }

    /**
     * Returns true only for the first caller, which runs the callbacks, and false for every later
     * caller. The flag is checked again under the lock so two racing callers cannot both drain.
     */
    fun drainCallbacks(): Boolean {
        if (resultSet) {
            return false
        }
        val reentrantLock = result as ReentrantLock
        val callbacks: List<Any?>
        reentrantLock.withLock {
            if (resultSet) {
                return false
            }
            resultSet = true
            val pending = exception as ArrayList<Any?>
            // The list is copied and cleared under the lock, and the callbacks are invoked after
            // it is released, so a callback may call back into this object.
            callbacks = pending.toList()
            pending.clear()
        }
        for (obj in callbacks) {
            (lock as (Any?) -> Any?).invoke(obj)
        }
        return true
    }

    fun configure() {
        val tabLayout = lock as TabLayout
        // Existing tabs are removed first, so repeated calls rebuild the tabs instead of appending
        // to them.
        tabLayout.removeAllTabs()
        val adapter = exception as AdapterDataSource?
        if (adapter != null) {
            val itemCount: Int = adapter.getItemCount()
            for (i in 0..<itemCount) {
                val tabAt: Tab = tabLayout.newTab()
                val tabMediator = result as TabMediator
                val fragment = tabMediator.fragment as MediaFragment
                var string: String
                // The first tab gets one localized label, and every later tab gets the other.
                if (i == 0) {
                    string = (fragment.stringLocalizator as StringLocalizatorImpl).getString(2131951931)
                } else {
                    string = (fragment.stringLocalizator as StringLocalizatorImpl).getString(2131951932)
                }
                // A content description is set only if the tab has none and the label is not
                // empty.
                if (TextUtils.isEmpty(tabAt.contentDesc) && !TextUtils.isEmpty(string)) {
                    tabAt.view!!.setContentDescription(string)
                }
                tabAt.text = string
                val tabView: TabView? = tabAt.view
                if (tabView != null) {
                    tabView.update()
                }
                // Tabs are added without being selected, and selection is settled once after the
                // loop.
                tabLayout.addTab(tabAt, false)
            }
            if (itemCount > 0) {
                val lastTab = tabLayout.getTabCount() - 1
                // The pager's current page is clamped to the last tab. For example, page 4 with 3
                // tabs selects tab 2.
                val min = Math.min((listeners as ViewPager2).getCurrentItem(), lastTab)
                // Reselecting only when the position differs avoids a selection event that would
                // change nothing.
                if (min != tabLayout.getSelectedTabPosition()) {
                    tabLayout.selectTab(tabLayout.getTabAt(min), true)
                }
            }
        }
    }
}
