/*
 * Writes dependencies into DictionaryContentActivity's package-private fields, one per static
 * method, with no checks. onCreate reads contentProvider, textbookCache and scheduler right after
 * getComponent().inject(this), so they must be set by then. Note that injectBookRepository fills
 * textbookCache and injectSettings fills settings.
 */
package ru.telralor.mes;

import android.view.inputmethod.InputMethodManager;

import app.content3.ProfileManager;

import app.textbook.TextbookCache;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telralor.mes.book_content.BookContentProvider;

import schedulers.SchedulerProvider;

public final class DictionaryContentInjector implements MembersInjector<DictionaryContentActivity> {
    private final Provider<BookContentProvider> contentProviderProvider;

    private final Provider<TextbookCache> textbookCacheProvider;

    private final Provider<ProfileManager> settingsProvider;

    private final Provider<InputMethodManager> inputMethodManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public DictionaryContentInjector(Provider<BookContentProvider> contentProviderProvider, Provider<TextbookCache> textbookCacheProvider, Provider<ProfileManager> settingsProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.contentProviderProvider = contentProviderProvider;
        this.textbookCacheProvider = textbookCacheProvider;
        this.settingsProvider = settingsProvider;
        this.inputMethodManagerProvider = inputMethodManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static MembersInjector<DictionaryContentActivity> create(Provider<BookContentProvider> contentProviderProvider, Provider<TextbookCache> textbookCacheProvider, Provider<ProfileManager> settingsProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new DictionaryContentInjector(contentProviderProvider, textbookCacheProvider, settingsProvider, inputMethodManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(DictionaryContentActivity instance) {
        injectContentProvider(instance, contentProviderProvider.get());
        injectBookRepository(instance, textbookCacheProvider.get());
        injectSettings(instance, settingsProvider.get());
        injectInputMethodManager(instance, inputMethodManagerProvider.get());
        injectScheduler(instance, schedulerProvider.get());
    }

    public static void injectContentProvider(DictionaryContentActivity instance, BookContentProvider contentProvider) {
        instance.contentProvider = contentProvider;
    }

    public static void injectBookRepository(DictionaryContentActivity instance, TextbookCache textbookCache) {
        instance.textbookCache = textbookCache;
    }

    public static void injectSettings(DictionaryContentActivity instance, ProfileManager settings) {
        instance.settings = settings;
    }

    public static void injectInputMethodManager(DictionaryContentActivity instance, InputMethodManager inputMethodManager) {
        instance.inputMethodManager = inputMethodManager;
    }

    public static void injectScheduler(DictionaryContentActivity instance, SchedulerProvider scheduler) {
        instance.scheduler = scheduler;
    }
}
