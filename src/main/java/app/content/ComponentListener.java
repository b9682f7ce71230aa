/*
 * Receives callbacks when a TextbookComponent is focused, closed, selected or changed, and during
 * its download. Progress reports carry an int progress and a DownloadStatus. The completion report
 * also carries a success flag.
 */
package app.content;

import app.model.book.TextbookComponent;

import ru.telralor.mes.http_downloader.DownloadStatus;

/**
 * Listener for textbook component events.
 */
public interface ComponentListener {

    void onComponentFocused(TextbookComponent tc);

    void onComponentClosed(TextbookComponent tc);

    void onComponentSelected(TextbookComponent tc);

    void onComponentChanged(TextbookComponent tc);

    /**
     * @param tc      - textbook component, which is downloading
     * @param success - result of downloading
     */
    void onComponentDownloaded(TextbookComponent tc, boolean success, DownloadStatus status);

    /**
     * @param tc       - textbook component, which is downloading
     * @param progress - download progress
     */
    void onComponentProgress(TextbookComponent tc, int progress, DownloadStatus status);
}
