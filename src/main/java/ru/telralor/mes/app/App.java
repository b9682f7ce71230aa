/*
 * Sets up the Application at launch and exposes it to the rest of the program through the static
 * instance and appComponent fields. onCreate stores instance first, and its first getAppComponent
 * call builds the dependency graph and runs startup. Startup resets the onboarding flags, starts
 * the request queue through a deferred chain and registers a connectivity receiver. onCreate then
 * wires notification delegates, the theme, the image loader and a main-thread Handler that the
 * posting helpers rely on. The class also tracks chats that are waiting, each with a 5-second
 * timeout.
 */
package ru.telralor.mes.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.room.EmptyResultSetException;
import androidx.work.Configuration;

import app.book.content.EventFilter;
import app.content2.ContentFolders;
import app.content3.ProfileManager;
import app.di3.UserSessionData;
import app.di5.AppComponent;
import app.di5.DaggerAppComponent;
import app.di5.LoginComponent;
import app.di5.PresenterComponent;
import app.error.report.ErrorReporter;
import app.lesson.dialog.IntegerExtraFilter;
import app.lesson.dialog.ShowLessonDownloadDialogFilter;
import app.lesson.dialog.VisibilityState;
import app.logging.AppLogger;
import app.notification.NotificationCenter;
import app.notification.NotificationEvent;
import app.onboarding2.OnBoardingRepository;
import app.prefs.ThemePrefs;
import app.scheduling.SessionComponentHolder;

import dependencies.ViewPoolCache;

import session.AppSettings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.HttpException;

import ru.telralor.mes.AppInitializer;
import ru.telralor.mes.api2.queue.RequestQueue;
import ru.telralor.mes.utils.AppContextHolder;
import ru.telralor.mes.utils.AppImageDownloader;
import ru.telralor.mes.utils.ImageOptions;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.jakewharton.threetenabp.AndroidThreeTen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class App extends MultiDexApplication implements Configuration.Provider {

    /**
     * Volatile, so a component built on one thread is visible to the others. It is created lazily
     * in getAppComponent, not in onCreate directly.
     */
    private static volatile AppComponent appComponent;

	private Handler handler;

    /**
     * Stays null until onCreate runs. Static helpers such as getAppResources and getAppComponent
     * depend on it.
     */
    private static volatile App instance;

    @SuppressLint("UseSparseArrays")
    private final Map<Integer, Runnable> pendingRunnables = new HashMap<>();

    static {
        // Runs when the class is loaded, so vector drawables can be loaded from resources before
        // any screen is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Uses the networkAware field. That field is set by the field initializer when the object is
     * constructed, so it is ready well before startup calls this method. The bundled content is
     * copied only after the queue is set up.
     */
    private void initRequestQueue(ContentFolders contentFolders) {
        ProfileManager profileManager = ProfileManager.getInstance();
        RequestQueue.init(this.getExternalCacheDir(), networkAware, profileManager.getRequestQueueCallbacks());
        contentFolders.copyBundledContent();
    }

    /**
     * Unwraps at most one UndeliverableException and then one RuntimeException with a cause. It
     * logs and drops interrupts, IO or HTTP failures and Room empty results, and forwards anything
     * else. For example, an UndeliverableException wrapping a RuntimeException wrapping a
     * SocketTimeoutException unwraps twice to the IOException, which is logged and dropped.
     */
    private static void handleUndeliverableException(Throwable e) throws Exception {
        AppLogger.error(String.format("Необработанное исключение в RxErrorHandler. Message: %s", e.getMessage()), e, "UNDELIVERABLE_NETWORK");
        if (e instanceof io.reactivex.exceptions.UndeliverableException) {
            e = e.getCause();
        }
        // A RuntimeException without a cause is left as it is, so it falls through and is
        // forwarded.
        if ((e instanceof RuntimeException) && (e.getCause() != null)) {
            e = e.getCause();
        }

        if (e instanceof InterruptedException) {
            AppLogger.error(String.format("Вероятно, прервана блокирующая операция при вызове метода dispose(). Message: %s", e.getMessage()), e, "UNDELIVERABLE_NETWORK");
            // Apparently some blocking code can throw this exception.
            // However, it may be raised when the Rx flow has been disposed (ex. interrupting Thread.sleep()).
            return;
        }

        if (e instanceof IOException || e instanceof HttpException) {
            AppLogger.error(String.format("UndeliverableException при работе с сетью. Message: %s", e.getMessage()), e, "UNDELIVERABLE_NETWORK");
            // Incomplete calls due to network issues
            return;
        }

        if (e instanceof EmptyResultSetException) {
            AppLogger.error(String.format("UndeliverableException при работе с бд. Message: %s", e.getMessage()), e, "UNDELIVERABLE_NETWORK");
            return;
        }

        // Forward everything else as it might be a real problem
        if (e != null) {
            // Handing the error to the current thread's uncaught-exception handler normally ends
            // the process on Android.
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), e);
        }
    }


    private void initAppComponent() {
        appComponent = DaggerAppComponent.builder().application(this).build();
    }

    /**
     * Builds the component and runs startup the first time this is called after instance is set,
     * which happens in logAppLaunch during onCreate. If it is called before instance is set, it
     * logs an error and returns null.
     */
    public static AppComponent getAppComponent() {
        if (appComponent == null) {
            if (instance != null) {
                instance.initAppComponent();
                instance.startup();
            } else {
                AppLogger.error("Application not be null", new Throwable());
            }
        }
        return appComponent;
    }

    public static LoginComponent getLoginComponent() {
        // Throws NullPointerException with this message if no login component has been created
        // yet. ensureLoginComponent creates one when it is missing.
        Objects.requireNonNull(getAppComponent().getAuthRepository().getComponent(), "Trying to get not initialized LoginComponent");
        return getAppComponent().getAuthRepository().getComponent();
    }

    /**
     * When force is true, the current login component is released first so that a new one gets
     * built. force is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed.
     */
    public static LoginComponent ensureLoginComponent(Boolean force) {
        if (force) {
            getAppComponent().getAuthRepository().destroyComponent();
        }
        if (getAppComponent().getAuthRepository().getComponent() == null) {
            getAppComponent().getAuthRepository().initComponent();
        }
        return getLoginComponent();
    }


    /**
     * Does not hand back an empty holder: if no session exists, it logs an error and creates a
     * session from empty user data.
     */
    public static PresenterComponent getSessionComponent() {
        SessionComponentHolder sessionHolder = getAppComponent().getSessionCache();
        if (sessionHolder.getSessionComponent() == null) {
            AppLogger.error("Trying to get not initialized SessionComponent", new Throwable(), "SESSION", "APP_TAG");
            sessionHolder.createSession(UserSessionData.empty());
        }
        return sessionHolder.getSessionComponent();
    }

    /**
     * Returns null when the session has expired or when any exception is thrown while getting the
     * session or its preferences.
     */
    public static PresenterComponent getSessionOrNull() {
        PresenterComponent presenterComponent;
        boolean sessionExpired;
        try {
            presenterComponent = getSessionComponent();
            sessionExpired = presenterComponent.getUserSessionData().isSessionExpired();
        } catch (Exception ex) {
            return null;
        }

        if (sessionExpired) return null;
        return presenterComponent;
    }

    @SuppressLint("CheckResult")
    private void startup() {
        // Reads appComponent directly instead of calling getAppComponent, because this runs right
        // after initAppComponent inside getAppComponent itself.
        ContentFolders contentFolders = appComponent.getContentRepository();

        OnBoardingRepository onBoardingState = appComponent.getAppLaunchManager();
        // On every launch the onboarding is first marked as shown and then cleared, in that order.
        onBoardingState.markOnBoardingShown();
        onBoardingState.clearOnBoarding();

        // The chain runs initRequestQueue. Its subscription is not kept, success does nothing, and
        // failures are only logged through onStartupError.
        Completable.fromAction(() -> App.this.initRequestQueue(contentFolders))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(App::onStartupSuccess, App::onStartupError);

		appComponent.getUtilsProvider();

        // The library cache object is registered as the receiver for system connectivity-change
        // broadcasts.
        registerReceiver(getAppComponent().getAnalyticsTracker(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    private void logAppLaunch() {
        // This is the first getAppComponent call in onCreate, so the component is built and
        // startup runs here.
        getAppComponent().getLocalStorage().registerLifecycleCallbacks(this);
        AppLogger.infoBanner("APP LAUNCH", "APP_TAG");
    }

    private void registerDialogs() {
        VisibilityState visibilityState = getAppComponent().getCatalogRepository();

        NotificationCenter.setDelegate(NotificationEvent.SHOW_LESSON_COMPONENTS_DIALOG, new ShowLessonDownloadDialogFilter());
        NotificationCenter.setDelegate(NotificationEvent.SHOW_START_LESSON_ERROR_DIALOG, new IntegerExtraFilter());
        NotificationCenter.setDelegate(NotificationEvent.OPEN_PARAGRAPH, new EventFilter());
        // Whenever calendar lessons change, the download queue's visibility state is set to
        // visible. The event id and arguments are ignored.
        NotificationCenter.addObserver((id, args) -> {
            onCalendarLessonsChanged(visibilityState, id, args);
        }, NotificationEvent.CALENDAR_LESSONS_CHANGED);
    }

    private void applyNightMode() {
        ThemePrefs themePrefs = getAppComponent().getPreferences();
        if (themePrefs.isAutoThemeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(-1); // Sets mode MODE_NIGHT_FOLLOW_SYSTEM
        } else if (themePrefs.isDarkThemeForced()) {
            AppCompatDelegate.setDefaultNightMode(2); // Sets mode MODE_NIGHT_YES
        } else {
            AppCompatDelegate.setDefaultNightMode(1); // Sets mode MODE_NIGHT_NO
        }
    }

    private static void onStartupSuccess() throws Exception {
    }

    private static void onStartupError(Throwable throwable) throws Exception {
        AppLogger.error(throwable.getMessage(), throwable, "APP_TAG");
    }

    /**
     * Cancels the stored timeout for the chat. Only if the chat was being tracked does it drop the
     * entry and post WAITING_LESSONS_CHANGED, so an unknown id posts nothing.
     */
    public void removeWaiting(int chatId) {
        Runnable r = pendingRunnables.get(chatId);
        if (r != null) {
            handler.removeCallbacks(r);
        }
        if (pendingRunnables.containsKey(chatId)) {
            pendingRunnables.remove(chatId);
            NotificationCenter.postNotification(NotificationEvent.WAITING_LESSONS_CHANGED);
        }
    }

    /**
     * Runs the runnable immediately when called on the main thread, and otherwise queues it on
     * handler. handler must already be set by onCreate.
     */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }


    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder()
                .setMinimumLoggingLevel(3)
                .build();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Posts a new 5000 ms timeout on every call, replacing and cancelling any earlier one stored
     * for the chat, but only the first call for a chat posts a notification. For example, calling
     * this twice for chat 7 leaves one timeout, due 5 seconds after the second call, and
     * removeWaiting cancels it.
     */
    public void scheduleWaiting(int chatId) {
        Runnable waitingTimeoutRunnable = () -> onWaitingTimeout(chatId);
        Runnable previousRunnable = pendingRunnables.put(chatId, waitingTimeoutRunnable);
        if (previousRunnable != null) {
            handler.removeCallbacks(previousRunnable);
        }
        handler.postDelayed(waitingTimeoutRunnable, 5000);
        if (previousRunnable == null) {
            NotificationCenter.postNotification(NotificationEvent.WAITING_LESSONS_CHANGED);
        }
    }

    /**
     * A timeout ends the wait exactly as an explicit removeWaiting call would.
     */
    private void onWaitingTimeout(int chatId) {
        removeWaiting(chatId);
    }

    @SuppressLint({"NewApi", "CheckResult"})
    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before logAppLaunch, because getAppComponent builds the component through
        // instance.
        instance = this;

        logAppLaunch();
        registerDialogs();

        initLibrary();
        AppContextHolder.setContext(this);

        // Created on the main thread, so it posts to the main looper. runOnUiThread,
        // postToMainThread, scheduleWaiting and removeWaiting all need this line to have run.
        handler = new Handler();
        AppInitializer.init(this);

        RxJavaPlugins.setErrorHandler(App::handleUndeliverableException);
        AndroidThreeTen.init(this);
        // Runs after the component exists, because the theme preferences come from its profile
        // repository.
        applyNightMode();

        DisplayImageOptions options = ImageOptions.createDefaultOptions()
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .imageDownloader(new AppImageDownloader(this))
                .build();
        ImageLoader.getInstance().init(config);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Logs the warning under every tag name that AppLogger reports.
        AppLogger.warn("onLowMemory()", AppLogger.getTagNames());
    }

    @Override
    public void onTerminate() {
        // On Android, onTerminate is called only in emulated process environments, so this cleanup
        // does not run when a real device kills the process.
        super.onTerminate();
        ViewPoolCache.INSTANCE.releaseAll();
        AppSettings.clear();
    }


    private static void onCalendarLessonsChanged(VisibilityState visibilityState, NotificationEvent id, Object[] args) {
        visibilityState.setVisible(true);
    }

    /**
     * Connectivity comes from the component's session manager, so this needs getAppComponent to
     * succeed.
     */
    private static boolean hasConnection() {
        return getAppComponent().getNetworkStateChecker().isOnline();
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebugTag(String msg) {
        Log.d("JaneRoe", msg);
    }

    public static void logMessage(String msg) {
    }

    public static App getInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        // Throws NullPointerException if called before onCreate has set instance.
        return instance.getResources();
    }

    private void initLibrary() {
        ErrorReporter.install();
    }

    public static boolean isMainThread() {
        // A thread without its own looper gets null from myLooper, so this returns false for it.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * True from the first scheduleWaiting call for that id until its timeout fires or
     * removeWaiting is called.
     */
    public boolean isWaiting(int peer) {
        return pendingRunnables.containsKey(peer);
    }

    public void postToMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed expects.
     */
    public void postDelayedOnMain(Runnable runnable, int delay) {
        handler.postDelayed(runnable, delay);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Passed to RequestQueue.init, so the queue checks the network through hasConnection and the
     * session manager.
     */
    private final RequestQueue.NetworkAware networkAware = new RequestQueue.NetworkAware() {
        @Override
        public boolean isNetworkAvailable() {
            return hasConnection();
        }
    };

    public boolean isNetworkAvailable() {
        return networkAware.isNetworkAvailable();
    }

}
