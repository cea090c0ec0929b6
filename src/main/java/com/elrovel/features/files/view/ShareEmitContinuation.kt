/*
 * Holds the resume state of a suspended ShareResultCollector emit: invokeSuspend stores the
 * result, flags label as resuming and re-enters emit with null and this object. The suppression
 * allows extending the internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.elrovel.features.files.view

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ShareEmitContinuation(
    @JvmField
    val collector: ShareResultCollector,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
    @JvmField
    var result: Any? = null
    
    @JvmField
    var label: Int = 0
    

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this continuation as being resumed
        this.label = this.label or Integer.MIN_VALUE
    return collector.emit(null, this)
}
}
