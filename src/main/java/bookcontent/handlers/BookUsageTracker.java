/*
 * Times reading of a book entry and keeps one open textbook report for it. On attach it builds
 * statistics for the fragment's entry. If no timer is current, or the entry differs, it starts a
 * new timer and report, closing the old ones first. Hiding stops the timer and closes the report,
 * and resume starts both again. The statistics service is injected from the app component in the
 * constructor and is used in every later call.
 */
package bookcontent.handlers;

import melsano.LrsStatisticsSender;

import app.usage.UsageTimer;

import ru.telralor.mes.api2.EntityBookUsageStatistics;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.fragments.BookContentFragment;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.model.BookType;

public class BookUsageTracker extends BaseContentHandler{

    private final String sourceId;
    private final String sourceName;
    private final BookType bookType;

    private final UsageTimer<EntityBookUsageStatistics> currentStatistics = new UsageTimer<>();

    private String statisticsId;

    /**
     * Package-private so BookUsageTrackerInjector can assign it.
     */
    LrsStatisticsSender statisticsService;

    private ContentEntry entry;

    public BookUsageTracker(String sourceId, String sourceName, BookType bookType) {
        // A missing source id or "unknown" is reported as "0".
        if (sourceId == null || sourceId.equals("unknown")) {
            sourceId = "0";
        }

        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.bookType = bookType;

        App.getAppComponent().injectPushHandler(this);
    }

    private static EntityBookUsageStatistics buildStatistics(ContentEntry entry, String sourceId, String sourceName) {
        if (entry == null) {
            return null;
        }

        final String title = entry.getTitle();
        return new EntityBookUsageStatistics(
                entry.getEBookIdForStatistics(),
                sourceId,
                sourceName,
                entry.getPathForStatistics(),
                title);
    }

    @Override
    public void attach(BookContentFragment fragment, BookContentProvider provider) {
        super.attach(fragment, provider);

        this.entry = fragment.getContentEntry();
        EntityBookUsageStatistics latest = buildStatistics(entry, sourceId, sourceName);
        if (currentStatistics.getCurrent() == null) {
            currentStatistics.start(latest);
            statisticsId = statisticsService.startTextbookReport(entry, sourceId, bookType);
        } else if (!currentStatistics.getCurrent().equals(latest)) {
            currentStatistics.stop(currentStatistics.getCurrent());
            currentStatistics.start(latest);
            if (statisticsId != null) {
                statisticsService.finishOpenReport(statisticsId);
            }
            statisticsId = statisticsService.startTextbookReport(entry, sourceId, bookType);
        }

        // Handles the same entry being current with its timer stopped, such as after hiding.
        // Timing restarts without a new report.
        if (!currentStatistics.isRunning(latest)) {
            currentStatistics.start(latest);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            EntityBookUsageStatistics latest = buildStatistics(entry, sourceId, sourceName);
            currentStatistics.stop(latest);
            // statisticsId is kept here, and resume replaces it when it opens the next report.
            statisticsService.finishOpenReport(statisticsId);
        }
        super.onVisibilityChanged(visible);
    }

    @Override
    public void resume() {
        super.resume();

        EntityBookUsageStatistics latest = buildStatistics(entry, sourceId, sourceName);
        if (!currentStatistics.isRunning(latest)) {
            currentStatistics.start(latest);
            statisticsId = statisticsService.startTextbookReport(entry, sourceId, bookType);
        }
    }
}
