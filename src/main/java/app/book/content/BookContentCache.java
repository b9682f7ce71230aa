/*
 * Builds content files for textbook entries on one background thread. It caches the resulting file
 * paths and the opened content providers in static maps that every instance shares. submit wraps a
 * request in a ContentBuildTask and queues it on the executor. The task runs ContentBuildCallable,
 * which reuses a cached path whose file still exists; otherwise it opens the provider for the
 * entry's base id, asks it for the file and records the path. When the task finishes and was not
 * cancelled, it reports success or failure to the listener. A listener registered when the class
 * loads evicts cached paths and providers when a component is downloaded or focused.
 */
package app.book.content;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.content.ComponentListener;
import app.logging.AppLogger;
import app.model.book.TextBook;
import app.model.book.TextbookComponent;

import app.di5.AppComponent;
import ru.telralor.mes.app.App;
import schedulers.AppSchedulers;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.book_content.model.ContentFileParams;
import ru.telralor.mes.http_downloader.DownloadStatus;

public class BookContentCache {

    /**
     * Keyed by build parameters. A cached entry whose file has disappeared is not removed; the
     * next build for the same parameters rebuilds the file and overwrites the entry.
     */
    private static final Map<ContentFileParams, String> contentPaths = new ConcurrentHashMap<>();
    /**
     * Holds one provider object per base id. openProvider creates it lazily, and only
     * releaseProvider or releaseAllProviders closes and removes it.
     */
    private static final Map<Long, BookContentProvider> providers = new ConcurrentHashMap<>();

    static {
        // Runs once, when the class is first loaded, so the removal listener stays registered for
        // the life of the process. App's component must already exist at that moment.
        App.getAppComponent().getComponentDownloader().addListener(new BookRemovalListener());
    }

    private static class BookRemovalListener implements ComponentListener {

        /**
         * The provider is released by the book's main component id, not by this component's id. If
         * no book is found, no provider is closed, but cached paths are still removed by the
         * component's own base id.
         */
        private void evictBookContent(TextbookComponent component) {
            TextBook textBook = App.getAppComponent().getTextbookCache().findTextbookById(component.getBaseId());
            if (textBook != null) {
                long mainBaseId = textBook.getMainComponentId();
                releaseProvider(mainBaseId);
            }
            Iterator<Map.Entry<ContentFileParams, String>> iterator = contentPaths.entrySet().iterator();
            long baseId = component.getBaseId();
            while (iterator.hasNext()) {
                long contentBaseId = iterator.next().getKey().getEntry().getBaseId();
                if (contentBaseId == baseId) {
                    // Removing through the iterator keeps the walk over the concurrent map valid
                    // while entries disappear.
                    iterator.remove();
                }
            }
        }

        @Override
        public void onComponentSelected(TextbookComponent component) {

        }

        @Override
        public void onComponentDownloaded(TextbookComponent component, boolean availiable, DownloadStatus status) {
            // The availability flag and status are ignored, so every download notification evicts.
            evictBookContent(component);
        }

        @Override
        public void onComponentProgress(TextbookComponent component, int progress, DownloadStatus status) {

        }

        @Override
        public void onComponentFocused(TextbookComponent component) {
            // Focusing a component evicts too, so the next build for it reopens the provider and
            // regenerates its files.
            evictBookContent(component);
        }

        @Override
        public void onComponentChanged(TextbookComponent c) {

        }

        @Override
        public void onComponentClosed(TextbookComponent component) {

        }
    }

    /**
     * One thread serves all instances, so builds run one at a time in submission order, and a slow
     * build delays every later one.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Per-instance list of tasks submitted through this cache that have not yet finished or been
     * cancelled. Each task adds itself in its constructor.
     */
    private final List<ContentBuildTask> pendingTasks = Collections.synchronizedList(new ArrayList<>());

    private void cancelAllTasks() {
        synchronized(pendingTasks) {
            // Iterates over a copy because cancel removes the task from this same list. The
            // synchronized list's lock is reentrant, so that removal inside the block does not
            // deadlock.
            for (ContentBuildTask task : pendingTasks.toArray(new ContentBuildTask[0])) {
                task.cancel();
            }
        }
    }

    public void cancelTasks() {
        cancelAllTasks();
    }

    /**
     * The task is registered in pendingTasks before it is queued. Cancelling it later does not
     * stop a build already running; it only keeps the listener from being called.
     */
    public ContentBuildTask submit(ContentFileParams params, Context context, ContentBuildListener listener) {

        LifecycleLog.logTransition(getClass().getSimpleName(), "%s: добавляем в очередь на построение", params.getEntry().getFullPathString());
        ContentBuildCallable callable = new ContentBuildCallable(params, context);
        ContentBuildTask task = new ContentBuildTask(callable, listener);
        executor.execute(task);
        return task;
    }

    public static class ContentBuildResult {
        private final ContentFileParams params;
        private final String path;

        public ContentBuildResult(ContentFileParams params, String path) {

            this.params = params;
            this.path = path;
        }

        ContentFileParams getParams() {
            return params;
        }

        public String getPath() {
            return path;
        }

    }

    /**
     * Does the actual build on the executor thread. It returns null for any failure it detects,
     * and the task turns that null into onContentFailed.
     */
    private static class ContentBuildCallable implements Callable<ContentBuildResult> {

        private final Context context;
        private final ContentFileParams params;

        ContentBuildCallable(ContentFileParams params, Context context) {
            this.context = context;
            this.params = params;
        }

        @Override
        public ContentBuildResult call() {

            String tag = String.format("%s$%s", BookContentCache.class.getSimpleName(), getClass().getSimpleName());
            String path = contentPaths.get(params);
            if (path != null) {
                if (new File(path).exists()) {
                    LifecycleLog.logTransition(tag, "%s: не строим контент, берём из кеша", params.getEntry().getFullPathString());
                    return new ContentBuildResult(params, path);
                }
            }

            long baseId = params.getEntry().getBaseId();
            // Always opens full content, not metadata only. A null provider covers both a
            // non-positive id and a failed open.
            BookContentProvider contentProvider = BookContentCache.getProvider(context, baseId);
            if (contentProvider == null) {
                LifecycleLog.logTransition(tag, "%s: не смогли открыть провайдер, прерываем построение контента", params.getEntry().getFullPathString());
                return null;
            }
            contentProvider.updateDeviceInfo();

            String filePath = contentProvider.getContentFile(params);
            // A null or empty path counts as failure, and nothing is cached for these parameters.
            if (TextUtils.isEmpty(filePath)) {
                LifecycleLog.logTransition(tag, "filePath пустой (" + filePath + "), не смогли построить контент");
                return null;
            }
            contentPaths.put(params, filePath);
            LifecycleLog.logTransition(tag, "%s: построили и закешировали контент %s",
                    params.getEntry().getFullPathString(), filePath);

            return new ContentBuildResult(params, filePath);
        }

        ContentFileParams getParams() {
            return params;
        }
    }

    /**
     * Non-static so that it can add itself to and remove itself from its own cache instance's
     * pendingTasks.
     */
    public class ContentBuildTask implements Runnable {

        private final ContentBuildCallable callable;
        private final ContentBuildListener listener;
        /**
         * Set by cancel on the caller's thread and read on the executor thread after the build
         * finishes.
         */
        private volatile boolean cancelled = false;

        ContentBuildTask(ContentBuildCallable callable, ContentBuildListener listener) {
            this.callable = callable;
            this.listener = listener;
            pendingTasks.add(this);
        }

        /**
         * A queued task still runs its build after cancel. Only the listener notification is
         * suppressed.
         */
        public void cancel() {

            LifecycleLog.logTransition(getClass().getSimpleName(), "%s: отмена построения контента",
                    callable.getParams().getEntry().getFullPathString());
            cancelled = true;

            pendingTasks.remove(this);
        }

        @Override
        public void run() {
            String tag = String.format("%s$%s", BookContentCache.class.getSimpleName(), getClass().getSimpleName());
            ContentEntry entry = callable.params.getEntry();
            ContentBuildResult result = null;

            try {
                LifecycleLog.logTransition(tag, "%s: начинаем строить контент", entry.getFullPathString());
                // If the build throws, the method logs the error and the result stays null, so the
                // listener hears a failure.
                result = callable.call();
            } catch (Exception e) {
                LifecycleLog.logTransitionError(e, tag, "%s: ошибка построения контента", entry.getFullPathString());
            }

            // Checked only after the build, so a cancelled task can still have cached its path for
            // later requests, even though its listener hears nothing.
            if (cancelled) {
                LifecycleLog.logTransition(tag, "%s: задача на построение контента была отменена", entry.getFullPathString());
                return;
            }

            pendingTasks.remove(this);

            if (listener != null) {
                // Without a result, the parameters for the failure callback come from the
                // callable.
                if (result == null) {
                    listener.onContentFailed(callable.getParams());
                } else {
                    listener.onContentReady(result.getParams(), result.getPath());
                }
            }
        }
    }

    /**
     * Closes every provider and empties the map, so the next openProvider call for any id creates
     * a fresh provider.
     */
    public static void releaseAllProviders() {
        for (BookContentProvider provider : providers.values()) {
            provider.close();
        }
        providers.clear();
    }

    /**
     * Drops every cached content path and closes every open provider, so content is built and
     * opened again from the current download folder. Called when that folder changes.
     */
    public void invalidate() {
        contentPaths.clear();
        releaseAllProviders();
    }

    /**
     * Removing from the map before closing means other callers can no longer fetch this provider
     * from the map once it starts closing.
     */
    public static void releaseProvider(long baseId) {
        BookContentProvider contentProvider = providers.remove(baseId);
        if (contentProvider != null) {
            contentProvider.close();
        }
    }

    /**
     * The context argument is not used. This always asks for full content, with metadataOnly
     * false.
     */
    public static BookContentProvider getProvider(Context context, Long baseId) {
        return openProvider(baseId, false);
    }

    /**
     * openProvider stores a provider before trying to open it, so this can be true even when that
     * open failed.
     */
    public static boolean hasProvider(long baseId) {
        return providers.containsKey(baseId);
    }

    /**
     * Откроет провайдер с контентом. Если не удастся, то вернёт null
     * @param baseId id книги
     * @return provider с контентом
     */
    public static BookContentProvider openProvider(Long baseId, boolean metadataOnly) {
        // Rejects zero and negative ids, including the -1 that parseHexId returns for unparsable
        // text.
        if(baseId <=0) {
            AppLogger.debug("BookContentProvider "+baseId+" < 0, provider will not be opened, returning null", "CONTENT_ACTIVITY");
            return null;
        }
        BookContentProvider provider = providers.get(baseId);
        // A new provider is stored before it is opened, so after a failed open the next call
        // retries with the same object.
        if (provider == null) {
            // One provider per base: the app component's bookContentProvider is a single shared
            // instance, so each base gets its own, built from the same parts.
            AppComponent appComponent = App.getAppComponent();
            provider = new BookContentProvider(App.getInstance(), appComponent.getEngine(),
                    appComponent.getContentRepository(), appComponent.getTextbookCache(), new AppSchedulers());
            providers.put(baseId, provider);
        }
        // An opened provider is returned whatever metadataOnly is now, so the flag only takes
        // effect on the first successful open.
        if (provider.isOpened()) {
            return provider;
        }

        String baseIdStr = formatId(baseId);
        // The base file name is the formatted hex id plus ".datf"; for example, id 255 opens
        // "000000FF.datf".
        if (provider.openBaseWithFlag(baseIdStr + ".datf", metadataOnly)) {
            LifecycleLog.logTransition(BookContentCache.class.getSimpleName(), "открыли провайдер %s", provider.getBaseId());
            AppLogger.debug("открыли провайдер " + provider.getBaseId(),  "CONTENT_ACTIVITY");
            return provider;
        }
        else {
            LifecycleLog.logTransition(BookContentCache.class.getSimpleName(), "Ошибка при открытии базы %s", baseIdStr);
            AppLogger.debug(String.format("Ошибка при открытии базы %s", baseIdStr), new Throwable());
            AppLogger.warn("Ошибка при открытии базы " + baseIdStr, new Throwable(),"CONTENT_ACTIVITY");
            return null;
        }
    }

    /**
     * Reads the text as base 16, so "000000FF" gives 255. Unparsable text such as "xyz" is logged
     * and gives -1, which openProvider rejects.
     */
    public static Long parseHexId(String strId) {
        try {
            return Long.parseLong(strId, 16);
        } catch (NumberFormatException e) {
            Log.e(BookContentCache.class.getName(), "Ошибка при преобразовании строки с названием базы " + strId + " в число", new Throwable());
        }
        return -1L;
    }

    public static String formatId(Long baseId) {
        // Produces upper-case hex padded with zeros to at least eight digits: 255 gives
        // "000000FF", and larger ids simply get more digits.
        return String.format("%08X", baseId);
    }

    /**
     * Removes cached paths only and leaves the provider open. Removing keys while iterating is
     * allowed because the map is a ConcurrentHashMap.
     */
    public static void evictByBaseId(long baseId) {
        for (ContentFileParams params : contentPaths.keySet()) {
            if (params.getEntry().getBaseId() == baseId) {
                contentPaths.remove(params);
            }
        }
    }

    /**
     * Both callbacks are invoked on the executor thread, not on the main thread, so UI work must
     * be posted by the implementer.
     */
    public interface ContentBuildListener {
        void onContentReady(ContentFileParams params, String path);

        void onContentFailed(ContentFileParams params);
    }
}
