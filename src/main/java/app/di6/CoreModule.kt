/*
 * Gathers providers that either return an injected implementation unchanged under an interface
 * type, or build a platform service or helper from a Context. Binding methods do nothing beyond
 * widening the type. Provider methods create a new object on each call, so any sharing of
 * instances depends on how the caller caches them.
 */
package app.di6

import android.content.Context
import android.net.ConnectivityManager
import android.view.inputmethod.InputMethodManager
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import ru.telralor.mes.api2.jabber.MainQueueHandler
import ru.telralor.mes.api2.jabber.QueueHandler
import ru.telralor.mes.http_downloader.NotificationProvider
import ru.telralor.mes.utils.AppVersionChecker
import ru.telralor.mes.utils.DownloadNotificationFactory
import ru.telralor.mes.utils.LessonStartChecker
import ru.telralor.mes.utils.LessonStartStatus
import ru.telralor.mes.utils.WakeLockManager
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import di.session.NetworkErrorMapper
import app.error.ErrorMapper

class CoreModule {

    fun bindStatsTracker(impl: NetworkErrorMapper): ErrorMapper {
        return impl
    }

    /**
     * Each call makes a new executor with one worker thread, so tasks given to that executor run
     * one at a time in submission order.
     */
    fun provideSingleThreadExecutor(): Executor {
        return Executors.newSingleThreadExecutor()
    }

    fun provideConnectivityManager(context: Context): ConnectivityManager {
        // The service is looked up through the application context, so the manager is bound to it
        // whatever context is passed in.
        return context.applicationContext.getSystemService("connectivity") as ConnectivityManager
    }

    fun provideInputMethodManager(context: Context): InputMethodManager {
        return context.applicationContext.getSystemService("input_method") as InputMethodManager
    }

    fun bindQueueHandler(impl: MainQueueHandler): QueueHandler {
        return impl
    }

    fun bindDownloader(impl: DownloadNotificationFactory): NotificationProvider {
        return impl
    }

    /**
     * Builds a new WakeLockManager from the given context on every call.
     */
    fun provideAppHelper(context: Context): WakeLockManager {
        return WakeLockManager(context)
    }

    fun bindMvService(impl: AppSchedulers): SchedulerProvider {
        return impl
    }

    fun bindFeedbackStorage(impl: LessonStartChecker): LessonStartStatus.LessonStartResolver {
        return impl
    }

    fun provideFileUtils(context: Context): AppVersionChecker {
        return AppVersionChecker(context)
    }
}
