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

import ru.telralor.mes.book_content.BookContentProvider;

import schedulers.SchedulerProvider;

public final class DictionaryContentInjector implements MembersInjector<DictionaryContentActivity> {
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
