/*
 * Pairs an error message with a flag telling whether internet access was absent.
 */
package app.error

data class ErrorInfo(
    val message: String,
    val internetAbsent: Boolean
) {
    /**
     * The same flag under the name most screens read it by.
     */
    val isInternetAbsent: Boolean
        get() = internetAbsent
}
