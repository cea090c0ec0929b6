/*
 * Holds the resume state of a suspended handleRootFoldersResult call on a FilesViewModelCollector:
 * invokeSuspend stores the result, flags label as resuming and re-enters that method with null and
 * this object. Its item and collector slots are left untouched by invokeSuspend.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.elrovel.features.files.view

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class RootFoldersEmitContinuation(
    @JvmField
    val currentCollector: FilesViewModelCollector,
    continuation: Continuation<Any?>
) : ContinuationImpl(continuation) {
    @JvmField
    var result: Any? = null
    
    @JvmField
    var item: Any? = null
    
    @JvmField
    var collector: FilesViewModelCollector? = null
    
    @JvmField
    var label: Int = 0
    

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this continuation as being resumed
        this.label = this.label or Integer.MIN_VALUE
    return currentCollector.handleRootFoldersResult(null, this)
}
}
