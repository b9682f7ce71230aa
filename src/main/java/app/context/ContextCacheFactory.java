/*
 * Supplies UserPreferences objects built from an Android Context. The Context is read from the
 * stored a_2 only when get() runs, and newCache turns it into a new UserPreferences on every call,
 * so the factory keeps no built object between calls.
 */
package app.context;

import android.content.Context;

import ia.e_2;

import mb.a_2;

/**
 * A factory for creating UserPreferences objects.
 */
public final class ContextCacheFactory implements e_2<UserPreferences> {

	/** The context provider. */
	private final a_2<Context> contextProvider;

	/**
	 * Instantiates a new context cache factory.
	 *
	 * @param contextProvider the context provider
	 */
	public ContextCacheFactory(a_2<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param contextProvider the context provider
	 * @return the context cache factory
	 */
	public static ContextCacheFactory create(a_2<Context> contextProvider) {
		return new ContextCacheFactory(contextProvider);
	}

	/**
	 * New cache.
	 *
	 * @param context the context
	 * @return the user preferences
	 */
	public static UserPreferences newCache(Context context) {
		return new UserPreferences(context);
	}

	@Override
	public UserPreferences get() {
		// Two calls to get() yield two distinct UserPreferences objects.
		return newCache(contextProvider.get());
	}
}
