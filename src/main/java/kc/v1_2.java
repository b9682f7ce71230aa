/*
 * Gathers job helpers as static methods that each pass their arguments to the matching method of
 * kotlinx.coroutines' JobKt, so any change in behaviour belongs there; the forms with an int mask
 * first put null in every argument whose bit is set, as Kotlin does for omitted arguments. They work either on a Job directly or
 * on a CoroutineContext, and hold no state of their own.
 */
package kc;

import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/** Static entry points for the job helpers. */
public final class v1_2 {

    public static final CompletableJob a(Job parent) {
        return JobKt.Job(parent);
    }

    /**
     * Bit 1 of the mask leaves the parent out; e and f below follow the same pattern for c and d.
     */
    public static CompletableJob b(Job parent, int i, Object obj) {
        return JobKt.Job((i & 1) != 0 ? null : parent);
    }

    public static final void c(Job job, String message, Throwable cause) {
        JobKt.cancel(job, message, cause);
    }

    public static final void d(CoroutineContext context, CancellationException cause) {
        JobKt.cancel(context, cause);
    }

    public static void e(Job job, String message, Throwable cause, int i, Object obj) {
        JobKt.cancel(job, message, (i & 2) != 0 ? null : cause);
    }

    public static void f(CoroutineContext context, CancellationException cause, int i, Object obj) {
        JobKt.cancel(context, (i & 1) != 0 ? null : cause);
    }

    /**
     * Takes a Continuation and returns Object, which is the Java view of a Kotlin suspend call.
     */
    public static final Object g(Job job, Continuation<? super Unit> continuation) {
        return JobKt.cancelAndJoin(job, continuation);
    }

    public static final DisposableHandle h(Job job, DisposableHandle handle) {
        return JobKt.disposeOnCompletion(job, handle);
    }

    public static final void i(Job job) {
        JobKt.ensureActive(job);
    }

    public static final void j(CoroutineContext context) {
        JobKt.ensureActive(context);
    }

    public static final Job k(CoroutineContext context) {
        return JobKt.getJob(context);
    }

    public static final boolean l(CoroutineContext context) {
        return JobKt.isActive(context);
    }
}
