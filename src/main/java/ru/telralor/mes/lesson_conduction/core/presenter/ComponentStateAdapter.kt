/*
 * Gives the component listener's progress, focus, selection and close callbacks empty bodies, so a
 * subclass overrides only the events it needs.
 */
package ru.telralor.mes.lesson_conduction.core.presenter

import app.model.book.TextbookComponent
import app.content.ComponentListener
import ru.telralor.mes.http_downloader.DownloadStatus

internal abstract class ComponentStateAdapter : ComponentListener {
    override fun onComponentProgress(textbookComponent: TextbookComponent, progress: Int, status: DownloadStatus) = Unit
    override fun onComponentFocused(textbookComponent: TextbookComponent) = Unit
    override fun onComponentSelected(textbookComponent: TextbookComponent) = Unit
    override fun onComponentClosed(textbookComponent: TextbookComponent) = Unit
}
