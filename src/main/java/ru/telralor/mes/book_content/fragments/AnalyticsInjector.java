/*
 * Despite its method name, injectAnalytics assigns the given TextbookCache to the host fragment's
 * contentLoader field.
 */
package ru.telralor.mes.book_content.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;
import app.textbook.TextbookCache;

public final class AnalyticsInjector implements MembersInjector<BookContentHostFragment> {
	private final Provider<TextbookCache> contentLoaderProvider;

	public AnalyticsInjector(Provider<TextbookCache> contentLoaderProvider) {
		this.contentLoaderProvider = contentLoaderProvider;
	}

	public static MembersInjector<BookContentHostFragment> create(Provider<TextbookCache> contentLoaderProvider) {
		return new AnalyticsInjector(contentLoaderProvider);
	}

	@Override
	public void injectMembers(BookContentHostFragment instance) {
		injectAnalytics(instance, contentLoaderProvider.get());
	}

	public static void injectAnalytics(BookContentHostFragment instance, TextbookCache contentLoader) {
		instance.contentLoader = contentLoader;
	}
}
