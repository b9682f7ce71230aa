/*
 * Assigns dependencies to a ContentActivity, each static method writing one field with no checks
 * or changes to its argument. Method names do not follow the fields or types they set:
 * injectFolderService stores an AudioPlayer in audioPlayer, and injectEventBus stores an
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
    private final Provider<AudioPlayer> audioPlayerProvider;

    private final Provider<TextbookCache> bookshelfProvider;

    private final Provider<TrajectoryPrefs> trajectoryStoreProvider;

    private final Provider<FontSizePrefs> textSettingsProvider;

    private final Provider<ProfileManager> profileStoreProvider;

    private final Provider<ComponentDownloader> downloadManagerProvider;

    private final Provider<InputMethodManager> inputMethodManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    public ContentActivityInjector(Provider<AudioPlayer> audioPlayerProvider, Provider<TextbookCache> bookshelfProvider, Provider<TrajectoryPrefs> trajectoryStoreProvider, Provider<FontSizePrefs> textSettingsProvider, Provider<ProfileManager> profileStoreProvider, Provider<ComponentDownloader> downloadManagerProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<AnalyticsTracker> analyticsProvider) {
        this.audioPlayerProvider = audioPlayerProvider;
        this.bookshelfProvider = bookshelfProvider;
        this.trajectoryStoreProvider = trajectoryStoreProvider;
        this.textSettingsProvider = textSettingsProvider;
        this.profileStoreProvider = profileStoreProvider;
        this.downloadManagerProvider = downloadManagerProvider;
        this.inputMethodManagerProvider = inputMethodManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<ContentActivity> create(Provider<AudioPlayer> audioPlayerProvider, Provider<TextbookCache> bookshelfProvider, Provider<TrajectoryPrefs> trajectoryStoreProvider, Provider<FontSizePrefs> textSettingsProvider, Provider<ProfileManager> profileStoreProvider, Provider<ComponentDownloader> downloadManagerProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<SchedulerProvider> schedulerProvider, Provider<AnalyticsTracker> analyticsProvider) {
        return new ContentActivityInjector(audioPlayerProvider, bookshelfProvider, trajectoryStoreProvider, textSettingsProvider, profileStoreProvider, downloadManagerProvider, inputMethodManagerProvider, schedulerProvider, analyticsProvider);
    }

    @Override
    public void injectMembers(ContentActivity instance) {
        injectFolderService(instance, audioPlayerProvider.get());
        injectBookRepository(instance, bookshelfProvider.get());
        injectCache(instance, trajectoryStoreProvider.get());
        injectProvider(instance, textSettingsProvider.get());
        injectSettings(instance, profileStoreProvider.get());
        injectUtils(instance, downloadManagerProvider.get());
        injectInputMethodManager(instance, inputMethodManagerProvider.get());
        injectScheduler(instance, schedulerProvider.get());
        injectEventBus(instance, analyticsProvider.get());
    }

    public static void injectFolderService(ContentActivity instance, AudioPlayer audioPlayer) {
        instance.audioPlayer = audioPlayer;
    }

    public static void injectBookRepository(ContentActivity instance, TextbookCache bookshelf) {
        instance.bookshelf = bookshelf;
    }

    public static void injectCache(ContentActivity instance, TrajectoryPrefs trajectoryStore) {
        instance.trajectoryStore = trajectoryStore;
    }

    public static void injectProvider(ContentActivity instance, FontSizePrefs textSettings) {
        instance.textSettings = textSettings;
    }

    public static void injectSettings(ContentActivity instance, ProfileManager profileStore) {
        instance.profileStore = profileStore;
    }

    public static void injectUtils(ContentActivity instance, ComponentDownloader downloadManager) {
        instance.downloadManager = downloadManager;
    }

    public static void injectInputMethodManager(ContentActivity instance, InputMethodManager inputMethods) {
        instance.inputMethods = inputMethods;
    }

    public static void injectScheduler(ContentActivity instance, SchedulerProvider rxSchedulers) {
        instance.rxSchedulers = rxSchedulers;
    }

    public static void injectEventBus(ContentActivity instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }
}
