/*
 * Static setters that assign dependencies straight into package-visible fields of a
 * BookContentFragment under a MembersInjector contract. Go by the bodies, not the names: injectSettings
 * sets the audio player, injectNavigator the textbook cache, injectTracker the font settings and
 * injectScheduler the profile manager.
 */
package ru.telralor.mes.book_content.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;
import app.book.content.AudioPlayer;

import app.content3.ProfileManager;

import app.prefs.FontSizePrefs;

import app.textbook.TextbookCache;

public final class BookContentFragmentInjector implements MembersInjector<BookContentFragment> {
	private final Provider<AudioPlayer> mediaPlayerProvider;

	private final Provider<TextbookCache> textBookStoreProvider;

	private final Provider<FontSizePrefs> fontSettingsProvider;

	private final Provider<ProfileManager> profileManagerProvider;

	public BookContentFragmentInjector(Provider<AudioPlayer> mediaPlayerProvider, Provider<TextbookCache> textBookStoreProvider, Provider<FontSizePrefs> fontSettingsProvider, Provider<ProfileManager> profileManagerProvider) {
		this.mediaPlayerProvider = mediaPlayerProvider;
		this.textBookStoreProvider = textBookStoreProvider;
		this.fontSettingsProvider = fontSettingsProvider;
		this.profileManagerProvider = profileManagerProvider;
	}

	public static MembersInjector<BookContentFragment> create(Provider<AudioPlayer> mediaPlayerProvider, Provider<TextbookCache> textBookStoreProvider, Provider<FontSizePrefs> fontSettingsProvider, Provider<ProfileManager> profileManagerProvider) {
		return new BookContentFragmentInjector(mediaPlayerProvider, textBookStoreProvider, fontSettingsProvider, profileManagerProvider);
	}

	@Override
	public void injectMembers(BookContentFragment instance) {
		injectSettings(instance, mediaPlayerProvider.get());
		injectNavigator(instance, textBookStoreProvider.get());
		injectTracker(instance, fontSettingsProvider.get());
		injectScheduler(instance, profileManagerProvider.get());
	}

	public static void injectSettings(BookContentFragment instance, AudioPlayer mediaPlayer) {instance.mediaPlayer = mediaPlayer;}
	
	public static void injectNavigator(BookContentFragment instance, TextbookCache textBookStore) {instance.textBookStore = textBookStore;}
	
	public static void injectTracker(BookContentFragment instance, FontSizePrefs fontSettings) {instance.fontSettings = fontSettings;}
	
	public static void injectScheduler(BookContentFragment instance, ProfileManager profileManager) {instance.profileManager = profileManager;}
}
