/*
 * Exposes coroutine builders as static methods, each passing its arguments to kotlinx.coroutines'
 * BuildersKt and returning whatever that call returns; the forms with an int mask first put in the
 * default of every argument whose bit is set, as Kotlin does for omitted arguments. Nothing is kept between calls, so the methods can be
 * used in any order. a and c take the same scope, context, start mode and block, and differ only
 * in the handle they give back: a Deferred carrying the block's result of type T, or a plain Job.
 */
package kc;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

/** Static entry points for the coroutine builders. */
public final class i_2 {

    public static final <T> Deferred<T> a(CoroutineScope coroutineScope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2) {
        return BuildersKt.async(coroutineScope, context, start, function2);
    }

    /**
     * Same arguments as a plus an int and an Object, the mask choosing defaults (bit 1: empty context, bit 2: DEFAULT start); a returns
     * the typed Deferred, this one the raw type.
     */
    public static Deferred b(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 function2, int i, Object obj) {
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            coroutineStart = CoroutineStart.DEFAULT;
        }
        return BuildersKt.async(coroutineScope, coroutineContext, coroutineStart, function2);
    }

    public static final Job c(CoroutineScope coroutineScope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> function2) {
        return BuildersKt.launch(coroutineScope, context, start, function2);
    }

    public static Job d(CoroutineScope coroutineScope, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 function2, int i, Object obj) {
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            coroutineStart = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(coroutineScope, coroutineContext, coroutineStart, function2);
    }

    /**
     * Returns the block's value of type T itself rather than a handle; the checked
     * InterruptedException comes from runBlocking.
     */
    public static final <T> T e(CoroutineContext coroutineContext, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> function2) throws InterruptedException {
        return BuildersKt.runBlocking(coroutineContext, function2);
    }

    public static Object f(CoroutineContext coroutineContext, Function2 function2, int i, Object obj) throws InterruptedException {
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.runBlocking(coroutineContext, function2);
    }

    /**
     * The trailing Continuation and the Object return are how a Kotlin suspend function looks from
     * Java, so a caller outside Kotlin must supply the continuation itself.
     */
    public static final <T> Object g(CoroutineContext context, final Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        return BuildersKt.withContext(context, block, continuation);
    }
}
