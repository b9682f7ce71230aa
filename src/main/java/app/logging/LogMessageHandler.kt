/*
 * A Handler that prints queued LogMessage objects to the Android log on the looper it was built
 * with.
 */
package app.logging

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

internal class LogMessageHandler(looper: Looper) : Handler(looper) {

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MESSAGE_LOG_QUE -> {
                // If a message has this code but its payload is not a LogMessage, this throws on
                // the logging thread.
                val logMessage = msg.obj as? LogMessage ?: throw RuntimeException("Illegal message")
                printLogMessage(logMessage)
            }
            else -> super.handleMessage(msg)
        }
    }

    private fun printLogMessage(logMessage: LogMessage) {
        // Only the priority, tag and message text are written.
        Log.println(logMessage.priority, logMessage.tag, logMessage.message)
    }

    companion object {
        const val MESSAGE_LOG_QUE = 0
    }
}
