/*
 * Stand-in for RxPagedListBuilder of androidx.paging:paging-rxjava2, which the Maven mirror does not
 * serve for paging 2.1.2. It builds a PagedList from a DataSource.Factory on the fetch scheduler and
 * delivers it on the notify scheduler; when the current DataSource is invalidated it creates a new
 * one and emits a new list. Only the members the app calls are here.
 */
package androidx.paging;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RxPagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;
    private Scheduler fetchScheduler = Schedulers.io();
    private Scheduler notifyScheduler = AndroidSchedulers.mainThread();

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this(dataSourceFactory, new PagedList.Config.Builder().setPageSize(pageSize).build());
    }

    public RxPagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public RxPagedListBuilder<Key, Value> setFetchScheduler(Scheduler scheduler) {
        this.fetchScheduler = scheduler;
        return this;
    }

    public RxPagedListBuilder<Key, Value> setNotifyScheduler(Scheduler scheduler) {
        this.notifyScheduler = scheduler;
        return this;
    }

    public Observable<PagedList<Value>> buildObservable() {
        final Scheduler fetch = fetchScheduler;
        final Scheduler notify = notifyScheduler;
        final Executor fetchExecutor = fetch::scheduleDirect;
        final Executor notifyExecutor = notify::scheduleDirect;

        return Observable.<PagedList<Value>>create(emitter -> {
            final Object lock = new Object();
            final DataSource<?, ?>[] current = new DataSource<?, ?>[1];
            final DataSource.InvalidatedCallback[] onInvalidated = new DataSource.InvalidatedCallback[1];

            final Runnable build = new Runnable() {
                @Override
                public void run() {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    DataSource<Key, Value> dataSource = dataSourceFactory.create();
                    synchronized (lock) {
                        if (current[0] != null) {
                            current[0].removeInvalidatedCallback(onInvalidated[0]);
                        }
                        current[0] = dataSource;
                    }
                    dataSource.addInvalidatedCallback(onInvalidated[0]);
                    // build() runs the initial load here, on the fetch scheduler.
                    PagedList<Value> list = new PagedList.Builder<>(dataSource, config)
                            .setFetchExecutor(fetchExecutor)
                            .setNotifyExecutor(notifyExecutor)
                            .build();
                    if (!emitter.isDisposed()) {
                        emitter.onNext(list);
                    }
                }
            };
            // A new data source and list are built whenever the current source is invalidated.
            onInvalidated[0] = () -> fetch.scheduleDirect(build);

            emitter.setCancellable(() -> {
                synchronized (lock) {
                    if (current[0] != null) {
                        current[0].removeInvalidatedCallback(onInvalidated[0]);
                        current[0] = null;
                    }
                }
            });
            build.run();
        }).subscribeOn(fetch).observeOn(notify);
    }
}
