/*
 * Gathers job helpers as static methods that each pass their arguments unchanged to the matching
 * method of w1_2, so any change in behaviour belongs there. They work either on a Job directly or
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

/** Static entry points for the job helpers. */
public final class v1_2 {

    public static final CompletableJob a(Job parent) {
        return w1_2.a(parent);
    }

    /**
     * The int and Object arguments go to w1_2.b untouched; e and f below follow the same pattern
     * for c and d.
     */
    public static CompletableJob b(Job parent, int i, Object obj) {
        return w1_2.b(parent, i, obj);
    }

    public static final void c(Job job, String message, Throwable cause) {
        w1_2.c(job, message, cause);
    }

    public static final void d(CoroutineContext context, CancellationException cause) {
        w1_2.d(context, cause);
    }

    public static void e(Job job, String message, Throwable cause, int i, Object obj) {
        w1_2.e(job, message, cause, i, obj);
    }

    public static void f(CoroutineContext context, CancellationException cause, int i, Object obj) {
        w1_2.f(context, cause, i, obj);
    }

    /**
     * Takes a Continuation and returns Object, which is the Java view of a Kotlin suspend call.
     */
    public static final Object g(Job job, Continuation<? super Unit> continuation) {
        return w1_2.g(job, continuation);
    }

    public static final DisposableHandle h(Job job, DisposableHandle handle) {
        return w1_2.h(job, handle);
    }

    public static final void i(Job job) {
        w1_2.i(job);
    }

    public static final void j(CoroutineContext context) {
        w1_2.j(context);
    }

    public static final Job k(CoroutineContext context) {
        return w1_2.k(context);
    }

    public static final boolean l(CoroutineContext context) {
        return w1_2.l(context);
    }
}
