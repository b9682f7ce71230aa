/*
 * A Timber tree that wraps each log call in a message and posts it to a handler running on its own
 * background thread.
 */
package app.logging

import android.os.HandlerThread
import timber.log.Timber

/*
    В этом дереве происходит логгирование
    Вывод сообщений в лог выполняется строго в одном потоке
    Таким образом можно обеспечить решение на случай при большом потоке логов из разных потоков
*/
internal class HandlerLogTree : Timber.Tree() {

    /**
     * The thread must be started before its looper is read; after that, the handler processes
     * messages on that thread in the order they arrive.
     */
    private val handler: LogMessageHandler = HandlerThread("DefaultLogTree").run {
        start()
        val looper = looper
        LogMessageHandler(looper)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // A null tag is replaced with an empty string.
        val logMessage = LogMessage(priority, tag.orEmpty(), message, t)
        handler.sendMessage(handler.obtainMessage(LogMessageHandler.MESSAGE_LOG_QUE, logMessage))
    }
}
