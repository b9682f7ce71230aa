/*
 * Static setters that assign dependencies straight into package-visible fields of a
 * BookContentFragment under a MembersInjector contract. Go by the bodies, not the names: injectSettings
 * sets the audio player, injectNavigator the textbook cache, injectTracker the font settings and
 * injectScheduler the content helper.
 */
package ru.telralor.mes.book_content.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;
import app.book.content.AudioPlayer;

import app.content3.ProfileManager;

import app.prefs.FontSizePrefs;

import app.textbook.TextbookCache;

public final class BookContentFragmentInjector implements MembersInjector<BookContentFragment> {
	private final Provider<AudioPlayer> settingsProvider;

	private final Provider<TextbookCache> navigatorProvider;

	private final Provider<FontSizePrefs> trackerProvider;

	private final Provider<ProfileManager> schedulerProvider;

	public BookContentFragmentInjector(Provider<AudioPlayer> settingsProvider, Provider<TextbookCache> navigatorProvider, Provider<FontSizePrefs> trackerProvider, Provider<ProfileManager> schedulerProvider) {
		this.settingsProvider = settingsProvider;
		this.navigatorProvider = navigatorProvider;
		this.trackerProvider = trackerProvider;
		this.schedulerProvider = schedulerProvider;
	}

	public static MembersInjector<BookContentFragment> create(Provider<AudioPlayer> settingsProvider, Provider<TextbookCache> navigatorProvider, Provider<FontSizePrefs> trackerProvider, Provider<ProfileManager> schedulerProvider) {
		return new BookContentFragmentInjector(settingsProvider, navigatorProvider, trackerProvider, schedulerProvider);
	}

	@Override
	public void injectMembers(BookContentFragment instance) {
		injectSettings(instance, settingsProvider.get());
		injectNavigator(instance, navigatorProvider.get());
		injectTracker(instance, trackerProvider.get());
		injectScheduler(instance, schedulerProvider.get());
	}

	public static void injectSettings(BookContentFragment instance, AudioPlayer mediaPlayer) {instance.mediaPlayer = mediaPlayer;}
	
	public static void injectNavigator(BookContentFragment instance, TextbookCache textBookStore) {instance.textBookStore = textBookStore;}
	
	public static void injectTracker(BookContentFragment instance, FontSizePrefs fontSettings) {instance.fontSettings = fontSettings;}
	
	public static void injectScheduler(BookContentFragment instance, ProfileManager contentHelper) {instance.contentHelper = contentHelper;}
}
