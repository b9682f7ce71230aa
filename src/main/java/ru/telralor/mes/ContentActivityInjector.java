/*
 * Assigns dependencies to a ContentActivity, each static method writing one field with no checks
 * or changes to its argument. Method names do not follow the fields or types they set:
 * injectFolderService stores an AudioPlayer in sessionTracker, and injectEventBus stores an
 * AnalyticsTracker in analytics. Pick a method by its parameter type, and note that each write
 * replaces any earlier value.
 */
package ru.telralor.mes;

import android.view.inputmethod.InputMethodManager;

import app.analytics.screen.AnalyticsTracker;

import app.book.content.AudioPlayer;

import app.content3.ProfileManager;

import app.prefs.FontSizePrefs;

import app.prefs.TrajectoryPrefs;

import app.textbook.TextbookCache;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telralor.mes.utils.ComponentDownloader;

import schedulers.SchedulerProvider;

public final class ContentActivityInjector implements MembersInjector<ContentActivity> {
    private final Provider<AudioPlayer> folderServiceProvider;

    private final Provider<TextbookCache> bookRepositoryProvider;

    private final Provider<TrajectoryPrefs> cacheProvider;

    private final Provider<FontSizePrefs> providerProvider;

    private final Provider<ProfileManager> settingsProvider;

    private final Provider<ComponentDownloader> utilsProvider;

    private final Provider<InputMethodManager> inputMethodManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<AnalyticsTracker> eventBusProvider;

    public ContentActivityInjector(Provider<AudioPlayer> folderServiceProvider, Provider<TextbookCache> bookRepositoryProvider, Provider<TrajectoryPrefs> cacheProvider, Provider<FontSizePrefs> providerProvider, Provider<ProfileManager> settingsProvider, Provider<ComponentDownloader> utilsProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<AnalyticsTracker> eventBusProvider) {
        this.folderServiceProvider = folderServiceProvider;
        this.bookRepositoryProvider = bookRepositoryProvider;
        this.cacheProvider = cacheProvider;
        this.providerProvider = providerProvider;
        this.settingsProvider = settingsProvider;
        this.utilsProvider = utilsProvider;
        this.inputMethodManagerProvider = inputMethodManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public static MembersInjector<ContentActivity> create(Provider<AudioPlayer> folderServiceProvider, Provider<TextbookCache> bookRepositoryProvider, Provider<TrajectoryPrefs> cacheProvider, Provider<FontSizePrefs> providerProvider, Provider<ProfileManager> settingsProvider, Provider<ComponentDownloader> utilsProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<AnalyticsTracker> eventBusProvider) {
        return new ContentActivityInjector(folderServiceProvider, bookRepositoryProvider, cacheProvider, providerProvider, settingsProvider, utilsProvider, inputMethodManagerProvider, schedulerProvider, eventBusProvider);
    }

    @Override
    public void injectMembers(ContentActivity instance) {
        injectFolderService(instance, folderServiceProvider.get());
        injectBookRepository(instance, bookRepositoryProvider.get());
        injectCache(instance, cacheProvider.get());
        injectProvider(instance, providerProvider.get());
        injectSettings(instance, settingsProvider.get());
        injectUtils(instance, utilsProvider.get());
        injectInputMethodManager(instance, inputMethodManagerProvider.get());
        injectScheduler(instance, schedulerProvider.get());
        injectEventBus(instance, eventBusProvider.get());
    }

    public static void injectFolderService(ContentActivity instance, AudioPlayer obj) {
        instance.sessionTracker = obj;
    }

    public static void injectBookRepository(ContentActivity instance, TextbookCache obj) {
        instance.bookshelf = obj;
    }

    public static void injectCache(ContentActivity instance, TrajectoryPrefs obj) {
        instance.trajectoryStore = obj;
    }

    public static void injectProvider(ContentActivity instance, FontSizePrefs obj) {
        instance.textSettings = obj;
    }

    public static void injectSettings(ContentActivity instance, ProfileManager obj) {
        instance.profileStore = obj;
    }

    public static void injectUtils(ContentActivity instance, ComponentDownloader obj) {
        instance.downloadManager = obj;
    }

    public static void injectInputMethodManager(ContentActivity instance, InputMethodManager obj) {
        instance.inputMethods = obj;
    }

    public static void injectScheduler(ContentActivity instance, SchedulerProvider obj) {
        instance.rxSchedulers = obj;
    }

    public static void injectEventBus(ContentActivity instance, AnalyticsTracker obj) {
        instance.analytics = obj;
    }
}
