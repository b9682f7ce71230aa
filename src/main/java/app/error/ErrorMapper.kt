/*
 * Turns a Throwable into either a plain message or an ErrorInfo.
 */
package app.error

interface ErrorMapper {
    fun toMessage(throwable: Throwable): String
    fun toErrorInfo(throwable: Throwable): ErrorInfo
}
