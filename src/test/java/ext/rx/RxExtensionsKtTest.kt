/*
 * Checks Single extensions. retryOnSslError resubscribes after an SSLException and passes other
 * errors on. zipWithDependent feeds the source value into a second Single and pairs the results.
 * filterResults and mapResults work on each element of a list result in order.
 */
package ext.rx

import io.reactivex.Single
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLException
import org.junit.Assert.assertEquals
import org.junit.Test

class RxExtensionsKtTest {

    /** A Single that fails with the next error of [errors] on each subscription, then succeeds. */
    private fun failingThen(subscriptions: AtomicInteger, vararg errors: Throwable): Single<String> =
        Single.defer {
            // The counter is the index of the error to emit and, afterwards, the number of
            // subscriptions made, which the tests read.
            val attempt = subscriptions.getAndIncrement()
            if (attempt < errors.size) Single.error(errors[attempt]) else Single.just("ok")
        }

    @Test
    fun retryOnSslErrorResubscribesAfterAnSslFailureButPassesOtherErrorsOn() {
        val afterSsl = AtomicInteger()
        failingThen(afterSsl, SSLException("handshake")).retryOnSslError()
            .test().assertValue("ok")
        // Two subscriptions: the first fails with SSLException and the retry succeeds with "ok".
        assertEquals(2, afterSsl.get())

        val afterIo = AtomicInteger()
        failingThen(afterIo, IOException("offline")).retryOnSslError()
            .test().assertError(IOException::class.java)
        // A single subscription: IOException is not retried.
        assertEquals(1, afterIo.get())
    }

    @Test
    fun zipWithDependentPairsTheSourceWithItsDependantAndSkipsItOnFailure() {
        Single.just(5).zipWithDependent { Single.just("x$it") }
            .test().assertValue(5 to "x5")

        val dependantCalls = AtomicInteger()
        Single.error<Int>(IOException("no source")).zipWithDependent {
            dependantCalls.incrementAndGet()
            Single.just("never")
        }.test().assertError(IOException::class.java)
        // The dependant lambda never runs when the source fails.
        assertEquals(0, dependantCalls.get())
    }

    @Test
    fun listHelpersKeepTheOrderOfTheSource() {
        Single.just(listOf(3, 1, 4, 1, 5)).filterResults { it > 1 }
            .test().assertValue(listOf(3, 4, 5))
        Single.just(listOf(1, 2)).mapResults { "n$it" }
            .test().assertValue(listOf("n1", "n2"))
    }
}
