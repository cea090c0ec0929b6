/*
 * Holds the state needed to re-enter TransformingCollector.emit after it suspends, keeping the
 * latest result in e and a counter in n. It extends the internal ContinuationImpl, which the
 * file-level suppressions allow.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.elrovel.features.more.public_links.view

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import app.flow.operators.TransformingCollector

class ScrollToIndexFilterContinuation(
    val collector: TransformingCollector,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {

    var n: Int = 0

    var e: Result<Any?> = Result.success(null)

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Sets the sign bit of n and leaves the low bits as they were before emit is re-entered.
        n = n or Int.MIN_VALUE
        e = result
        // Resumes the collector's emit with this continuation.
        @Suppress("UNCHECKED_CAST")
        return (collector::emit as (Any?, Continuation<Any?>) -> Any?)(null, this)
    }
}
