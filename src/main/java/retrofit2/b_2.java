/*
 * Service method for suspending calls. It adapts the HTTP call, takes the caller's Continuation
 * from the last argument, and suspends it until the enqueued callback resumes it with the
 * response. A cancellation handler built from the call is registered, so cancelling the coroutine
 * reaches that handler.
 */
package retrofit2;

import api.AdaptedCall;
import api.CallAdapter;
import api.HttpCall;
import api.RequestFactory;
import api.ResponseCallback;
import api.ResponseConverter;
import api.ServiceMethod;

import continuations.Continuation;

import coroutines.SuspendedContinuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import network.CallFactory;

import util.ContinuationUtils;

public final class b_2 extends ServiceMethod {
    /**
     * Adapter applied to each incoming call before it is enqueued.
     */
    public final CallAdapter d;

    public b_2(RequestFactory requestFactory, CallFactory callFactory, ResponseConverter responseConverter, CallAdapter adapter) {
        super(requestFactory, callFactory, responseConverter);
        this.d = adapter;
    }

    @Override
    public final Object a(final HttpCall method, final Object[] args) {
        final AdaptedCall call = (AdaptedCall) this.d.adapt(method);
        // A suspend function receives its continuation as the final argument. This read comes
        // before the try block, so an empty args array throws instead of being routed to the
        // failure path.
        final Continuation continuation = (Continuation) args[args.length - 1];
        try {
            final SuspendedContinuation suspended = new SuspendedContinuation(1, ContinuationUtils.intercepted(continuation));
            // Cancellability is set up before the cancellation handler and the response callback
            // are attached.
            suspended.initCancellability();
            suspended.invokeOnCancellation(new KotlinExtensions$awaitResponse$2$1(call));
            call.enqueue(new ResponseCallback(suspended, 1));
            // Returns COROUTINE_SUSPENDED while the response is still pending, or the value itself
            // if the callback has already resumed the continuation.
            Object result = suspended.getResult();
            CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        }
        catch (Exception e) {
            // A failure while setting up is passed to c_2.b together with the continuation, and
            // the caller is told the call suspended.
            c_2.b(e, continuation);
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
    }
}
