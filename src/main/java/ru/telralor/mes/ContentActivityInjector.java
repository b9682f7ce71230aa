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

import ru.telralor.mes.utils.ComponentDownloader;

import schedulers.SchedulerProvider;

public final class ContentActivityInjector implements MembersInjector<ContentActivity> {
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
