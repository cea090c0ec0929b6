package app.datastore.internal

import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// Carries a transform block with its completion, the state it was based on and the caller's context.
internal class ReadScope(
    val block: Function2<Any?, Continuation<*>, Any?>,
    val continuation: CompletableDeferred<*>,
    val parentState: VersionedState?,
    val callerContext: CoroutineContext,
)
