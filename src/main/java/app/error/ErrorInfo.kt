/*
 * Pairs an error message with a flag telling whether internet access was absent.
 */
package app.error

data class ErrorInfo(
    val message: String,
    val internetAbsent: Boolean
)
