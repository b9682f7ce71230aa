/*
 * Despite its method name, injectAnalytics assigns the given TextbookCache to the host fragment's
 * contentLoader field.
 */
package ru.telralor.mes.book_content.fragments;

import dagger.MembersInjector;
import app.textbook.TextbookCache;

public final class AnalyticsInjector implements MembersInjector<BookContentHostFragment> {
	
	public static void injectAnalytics(BookContentHostFragment instance, TextbookCache contentLoader) {
		instance.contentLoader = contentLoader;
	}
}
