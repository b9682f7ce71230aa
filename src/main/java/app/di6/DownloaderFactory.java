/*
 * Obtains a NotificationProvider by passing a DownloadNotificationFactory to
 * CoreModule.bindDownloader. Every get resolves the notification factory provider anew and
 * delegates to the static provide. Code that already has both arguments can also call provide
 * directly.
 */
package app.di6;

import ru.telralor.mes.http_downloader.NotificationProvider;
import ru.telralor.mes.utils.DownloadNotificationFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DownloaderFactory implements Factory<NotificationProvider> {
    private final CoreModule module;

    private final Provider<DownloadNotificationFactory> implProvider;

    public DownloaderFactory(CoreModule module,
                             Provider<DownloadNotificationFactory> implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    public static DownloaderFactory create(CoreModule module,
            Provider<DownloadNotificationFactory> implProvider) {
        return new DownloaderFactory(module, implProvider);
    }

    public static NotificationProvider provide(CoreModule module, DownloadNotificationFactory
            notificationFactory) {
        // Throws a NullPointerException if bindDownloader returns null.
        return Preconditions.checkNotNullFromProvides(module.bindDownloader(notificationFactory));
    }

    @Override
    public NotificationProvider get() {
        return provide(module, implProvider.get());
    }
}
