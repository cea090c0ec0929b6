/*
 * A Flow that, when collected, combines its array of flows and delivers the results to the given
 * collector. The type field picks one of two pairs of combine helpers. Both helpers are built from
 * the same flows array, which is also passed to k_2.a together with the collector and the
 * continuation.
 */
package network;

import androidx.work.impl.constraints.WorkConstraintsTracker$track$$inlined$combine$1$2;
import androidx.work.impl.constraints.WorkConstraintsTracker$track$$inlined$combine$1$3;

import com.elrovel.features.backup.data.local.media.LocalMediaStoreSource$getMedia$$inlined$combine$1$2;
import com.elrovel.features.backup.data.local.media.LocalMediaStoreSource$getMedia$$inlined$combine$1$3;

import coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import flow.FlowCollector;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.internal.k_2;

import lang.Unit;

public final class CombinedFlow implements Flow {

    public final int type;
    public final Flow[] flows;

    public CombinedFlow(final Flow[] flows, final int type) {
        this.type = type;
        this.flows = flows;
    }

    /**
     * Follows the suspend convention: COROUTINE_SUSPENDED is passed back so the caller suspends,
     * and any other result means collection has finished, which is reported as Unit.
     */
    @Override
    public final Object collect(final FlowCollector flowCollector, final Continuation continuation) {
        // Type 0 combines the work constraint flows, any other type the local media flows
        if (this.type != 0) {
            final Flow[] flows = this.flows;
            final Object result = k_2.a(continuation, new LocalMediaStoreSource$getMedia$$inlined$combine$1$2(flows), new LocalMediaStoreSource$getMedia$$inlined$combine$1$3(3, null), flowCollector, flows);
            return (result == CoroutineSingletons.COROUTINE_SUSPENDED) ? result : Unit.INSTANCE;
        } else {
            final Flow[] flows = this.flows;
            final Object result = k_2.a(continuation, new WorkConstraintsTracker$track$$inlined$combine$1$2(flows), new WorkConstraintsTracker$track$$inlined$combine$1$3(3, null), flowCollector, flows);
            return (result == CoroutineSingletons.COROUTINE_SUSPENDED) ? result : Unit.INSTANCE;
        }
    }
}
