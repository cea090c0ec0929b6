package app.extensions

import i8.q
import i8.v_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import n8.p_2

internal fun <T> p_2<T>.runUndispatched(
    receiver: p_2<T>,
    block: suspend p_2<T>.() -> T
): Any? {
    // Runs the block in place with this coroutine as its continuation; a failure becomes an exceptional result.
    val result: Any? = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<p_2<T>, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        q(e, false)
    }
    // A suspended block has not finished, so its marker is passed straight up.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = R(result)
    if (state === v_2.e) return COROUTINE_SUSPENDED
    // A failure caught above is rethrown to the caller, not returned.
    if (state is q) throw state.a
    return v_2.o(state)
}
