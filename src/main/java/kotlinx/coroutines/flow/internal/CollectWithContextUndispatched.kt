/*
 * Collects through the given operator by calling its k with this collector, wrapped by
 * withContextUndispatched using newContext.
 */
package kotlinx.coroutines.flow.internal

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> FlowCollector<T>.collectWithContextUndispatched(
    newContext: CoroutineContext,
    operator: ChannelFlowOperator<*, T>
) = withContextUndispatched(newContext, this) { collector ->
    operator.k(collector)
}
