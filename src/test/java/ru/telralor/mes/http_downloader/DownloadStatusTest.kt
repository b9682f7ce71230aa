/*
 * Checks how download statuses fall into three groups: running or finished well, stopped by the
 * user, and failed. It also checks how an HTTP response code becomes a failed status kind. The
 * second test reads that kind from the exception that HttpResponseException.fromResponse throws,
 * using a small helper.
 */
package ru.telralor.mes.http_downloader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class DownloadStatusTest {

    @Test
    fun runningAndSuccessAreOkUserStopsAreNeitherOkNorError() {
        for (status in listOf(
            DownloadStatus.CONNECTING, DownloadStatus.DOWNLOADING, DownloadStatus.FILE_POST_PROCESSING,
            DownloadStatus.CHECKING_CRC_BEFORE_RESUME, DownloadStatus.SUCCESSFULL
        )) {
            // A status can be neither ok nor error, so both predicates are asserted for every
            // group; the status name is the message, which tells which constant broke.
            assertTrue(status.name, status.isOk())
            assertFalse(status.name, status.isError())
        }
        for (status in listOf(DownloadStatus.PAUSED, DownloadStatus.CANCELED)) {
            assertFalse(status.name, status.isOk())
            assertFalse(status.name, status.isError())
        }
        for (status in listOf(
            DownloadStatus.NETWORK_UNAVAILABLE, DownloadStatus.MISMATCHED_CRC, DownloadStatus.FILE_ERROR,
            DownloadStatus.STORAGE_INSUFFICIENT_SPACE, DownloadStatus.UNKNOWN_ERROR
        )) {
            assertFalse(status.name, status.isOk())
            assertTrue(status.name, status.isError())
        }
    }

    /**
     * Returns the kind carried by the exception that fromResponse is expected to throw for this
     * code. If nothing is thrown, fail reports it. The trailing throw is there because fail is a
     * Java void method, so Kotlin still needs the function to end in a throw or return.
     */
    private fun kindOf(code: Int): DownloadStatus {
        try {
            HttpResponseException.fromResponse(code, "msg")
        } catch (e: HttpResponseException) {
            return e.kind
        }
        fail("fromResponse must throw")
        throw AssertionError()
    }

    @Test
    fun unhandledResponseCodesMapToTheirErrorKind() {
        // Worked bounds: 404 and 599 fall in the 400–600 kind and 302 in the redirect kind. 200
        // and 600 both land in the catch-all kind, so 600 is already outside the upper range.
        assertEquals(DownloadStatus.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER, kindOf(404))
        assertEquals(DownloadStatus.HTTP_CODE_from_400_to_600_UNHANDLED_HTTP_OR_SERVER, kindOf(599))
        assertEquals(DownloadStatus.HTTP_CODE_from_300_to_400_UNHANDLED_REDIRECT, kindOf(302))
        assertEquals(DownloadStatus.HTTP_CODE_all_UNHANDLED_OTHER, kindOf(200))
        assertEquals(DownloadStatus.HTTP_CODE_all_UNHANDLED_OTHER, kindOf(600))
        assertTrue(kindOf(404).isError())
    }
}
