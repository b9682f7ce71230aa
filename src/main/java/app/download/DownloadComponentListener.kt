/*
 * Callbacks for a component's download lifecycle; every method has an empty default, so an
 * implementer overrides only the events it needs.
 */
package app.download

import app.content.ComponentListener
import app.model.book.TextbookComponent
import ru.telralor.mes.http_downloader.DownloadStatus

interface DownloadComponentListener : ComponentListener {
    override fun onComponentFocused(tc: TextbookComponent?) {}
    override fun onComponentClosed(tc: TextbookComponent?) {}
    override fun onComponentSelected(tc: TextbookComponent?) {}
    override fun onComponentChanged(tc: TextbookComponent?) {}
    override fun onComponentProgress(tc: TextbookComponent?, progress: Int, status: DownloadStatus?) {}
    fun onStarted(component: TextbookComponent) {}
    fun onFinished(component: TextbookComponent) {}
    fun onError(component: TextbookComponent) {}
    fun onCanceled(component: TextbookComponent) {}
    fun onStatusChanged(component: TextbookComponent, index: Int, status: DownloadStatus) {}
}
