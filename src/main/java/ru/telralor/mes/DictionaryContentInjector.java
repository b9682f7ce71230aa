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

    private final Provider<TextbookCache> bookRepositoryProvider;

    private final Provider<ProfileManager> settingsProvider;

    private final Provider<InputMethodManager> inputMethodManagerProvider;

    private final Provider<SchedulerProvider> schedulerProvider;

    public DictionaryContentInjector(Provider<BookContentProvider> contentProviderProvider, Provider<TextbookCache> bookRepositoryProvider, Provider<ProfileManager> settingsProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        this.contentProviderProvider = contentProviderProvider;
        this.bookRepositoryProvider = bookRepositoryProvider;
        this.settingsProvider = settingsProvider;
        this.inputMethodManagerProvider = inputMethodManagerProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static MembersInjector<DictionaryContentActivity> create(Provider<BookContentProvider> contentProviderProvider, Provider<TextbookCache> bookRepositoryProvider, Provider<ProfileManager> settingsProvider, Provider<InputMethodManager> inputMethodManagerProvider, Provider<SchedulerProvider> schedulerProvider) {
        return new DictionaryContentInjector(contentProviderProvider, bookRepositoryProvider, settingsProvider, inputMethodManagerProvider, schedulerProvider);
    }

    @Override
    public void injectMembers(DictionaryContentActivity instance) {
        injectContentProvider(instance, contentProviderProvider.get());
        injectBookRepository(instance, bookRepositoryProvider.get());
        injectSettings(instance, settingsProvider.get());
        injectInputMethodManager(instance, inputMethodManagerProvider.get());
        injectScheduler(instance, schedulerProvider.get());
    }

    public static void injectContentProvider(DictionaryContentActivity instance, BookContentProvider obj) {
        instance.contentProvider = obj;
    }

    public static void injectBookRepository(DictionaryContentActivity instance, TextbookCache obj) {
        instance.textbookCache = obj;
    }

    public static void injectSettings(DictionaryContentActivity instance, ProfileManager obj) {
        instance.settings = obj;
    }

    public static void injectInputMethodManager(DictionaryContentActivity instance, InputMethodManager obj) {
        instance.inputMethodManager = obj;
    }

    public static void injectScheduler(DictionaryContentActivity instance, SchedulerProvider obj) {
        instance.scheduler = obj;
    }
}
