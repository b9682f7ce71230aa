/*
 * Callbacks for a component's download lifecycle; every method has an empty default, so an
 * implementer overrides only the events it needs.
 */
package app.download

import app.content.ComponentListener
import app.model.book.TextbookComponent
import ru.telralor.mes.http_downloader.DownloadStatus

interface DownloadComponentListener : ComponentListener {
    fun onStarted(component: TextbookComponent) {}
    fun onFinished(component: TextbookComponent) {}
    fun onError(component: TextbookComponent) {}
    fun onCanceled(component: TextbookComponent) {}
    fun onStatusChanged(component: TextbookComponent, index: Int, status: DownloadStatus) {}
}
