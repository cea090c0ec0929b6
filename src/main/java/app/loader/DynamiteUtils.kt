/*
 * Holds three static helpers. One writes a string in double quotes with line breaks and quotes
 * percent-encoded. One checks component registrations for duplicate providers and dependency
 * cycles. One finds or starts a loader thread and caches its context class loader. loaderThread
 * and dynamiteClassLoader are shared across calls and are filled lazily under the object's lock.
 */
package app.loader

import android.os.Looper
import android.util.Log

import com.google.firebase.components.DependencyCycleException

import components.ComponentRegistration
import components.GraphNode
import components.InterfaceKey

import dynamite.DynamiteLoaderThread

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

object DynamiteUtils {
    @JvmStatic
    fun appendQuoted(builder: StringBuilder, key: String) {
        // For example, the key a"b followed by a newline and c is written as "a%22b%0Ac", quotes
        // included. Every other character is copied unchanged.
        builder.append('"')
        for (charAt in key) {
            if (charAt == '\n') {
                builder.append("%0A")
            } else if (charAt == '\r') {
                builder.append("%0D")
            } else if (charAt == '\"') {
                builder.append("%22")
            } else {
                builder.append(charAt)
            }
        }
        builder.append('\"')
    }

    @JvmField
    var loaderThread: Thread? = null
    @JvmField
    var dynamiteClassLoader: ClassLoader? = null

    // Orders the components topologically and throws when two components provide the same
    // interface or when the dependencies form a cycle.
    @JvmStatic
    fun validateDependencies(list: ArrayList<Any?>) {
        // Phase one maps each provided interface to the graph nodes that provide it. Each key
        // pairs the interface with whether its component is a set-type provider.
        val size = list.size
        val map = HashMap<InterfaceKey, HashSet<GraphNode>>(size)
        val iterator = list.iterator()
        var processed = 0
        while (iterator.hasNext()) {
            val component = iterator.next() as ComponentRegistration
            val node = GraphNode(component)
            for (cls in component.providedInterfaces) {
                val isSet = component.type != 0
                val key = InterfaceKey(cls, isSet)
                if (!map.containsKey(key)) {
                    map[key] = HashSet()
                }
                val set = map[key]!!
                // Set-type keys may collect many providers, but a second provider of a non-set key
                // throws at once.
                if (set.isNotEmpty() && !isSet) {
                    throw IllegalArgumentException("Multiple components provide $cls.")
                }
                set.add(node)
            }
        }
        // Phase two links the edges. Only dependencies with injection 0 count, kind 2 looks up the
        // set-type key, and a dependency with no provider is skipped rather than reported.
        for (set in map.values) {
            for (node in set) {
                for (dependency in node.component.dependencies) {
                    if (dependency.injection == 0) {
                        val isSetDependency = dependency.kind == 2
                        val target = dependency.target
                        val providers = map[InterfaceKey(target, isSetDependency)] ?: continue
                        for (provider in providers) {
                            node.dependencies.add(provider)
                            provider.dependents.add(node)
                        }
                    }
                }
            }
        }
        val allNodes = HashSet<GraphNode>()
        for (set in map.values) {
            allNodes.addAll(set)
        }
        // Phase three peels the graph from the top. Nodes nobody depends on start ready, and a
        // dependency becomes ready once its last dependent has been removed.
        val ready = HashSet<GraphNode>()
        for (node in allNodes) {
            if (node.dependents.isEmpty()) {
                ready.add(node)
            }
        }
        while (ready.isNotEmpty()) {
            val node = ready.iterator().next()
            ready.remove(node)
            processed++
            for (dependency in node.dependencies) {
                dependency.dependents.remove(node)
                if (dependency.dependents.isEmpty()) {
                    ready.add(dependency)
                }
            }
        }
        // Any node left unpeeled means a cycle. For example, if A depends on B and B on A, neither
        // starts ready and processed stays 0 against a size of 2. Both nodes still have dependents
        // and dependencies, so both are named.
        if (processed != list.size) {
            val cycle = ArrayList<ComponentRegistration>()
            for (node in allNodes) {
                if (node.dependents.isNotEmpty() && node.dependencies.isNotEmpty()) {
                    cycle.add(node.component)
                }
            }
            throw DependencyCycleException("Dependency cycle detected: " + cycle.toTypedArray().contentToString())
        }
    }

    @JvmStatic
    @Synchronized
    fun getDynamiteClassLoader(): ClassLoader? {
        // The class loader is cached once found. A null result leaves the field empty, so a later
        // call tries again.
        if (dynamiteClassLoader == null) {
            if (loaderThread == null) {
                // A main thread without a thread group yields null, and nothing is cached.
                val threadGroup = Looper.getMainLooper().thread.threadGroup ?: return null
                // The lookup runs under a child group named dynamiteLoader of the main thread's
                // group. It reuses an existing GmsDynamite thread before starting a new
                // DynamiteLoaderThread.
                loaderThread = synchronized(Void::class.java) {
                    var thread: Thread? = null
                    try {
                        val activeGroupCount =
                            threadGroup.activeGroupCount()
                        val threadGroupArr = arrayOfNulls<ThreadGroup>(activeGroupCount)
                        threadGroup.enumerate(threadGroupArr)
                        val threadGroup2 = threadGroupArr.firstOrNull {
                            it!!.name ==
                                    "dynamiteLoader"
                        } ?: ThreadGroup(
                            threadGroup,
                            "dynamiteLoader"
                        )
                        val activeCount = threadGroup2.activeCount()
                        val threadArr = arrayOfNulls<Thread>(activeCount)
                        threadGroup2.enumerate(threadArr)
                        thread = threadArr.firstOrNull {
                            it?.name ==
                                    "GmsDynamite"
                        }
                        if (thread == null) {
                            thread = DynamiteLoaderThread(
                                threadGroup2,
                                "GmsDynamite"
                            )
                            // A thread that was created but could not be started is still kept
                            thread.contextClassLoader = null
                            thread.start()
                        }
                    } catch (e: java.lang.SecurityException) {
                        // The exception is logged rather than thrown. If no thread was assigned
                        // yet, the method then returns null.
                        Log.w(
                            "DynamiteLoaderV2CL",
                            "Failed to enumerate thread/threadgroup " + e.message
                        )
                    }
                    thread
                }

                if (loaderThread == null) {
                    return null
                }
            }
            val thread = loaderThread
            if (thread != null) {
                // The context class loader is read under the thread's own monitor. If it is still
                // null, the cached thread is read again on the next call.
                synchronized(thread) {
                    try {
                        dynamiteClassLoader = thread.contextClassLoader
                    } catch (e2: SecurityException) {
                        Log.w(
                            "DynamiteLoaderV2CL",
                            "Failed to get thread context classloader " + e2.message
                        )
                    }
                }
            }
        }
        return dynamiteClassLoader
    }
}
