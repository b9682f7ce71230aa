/*
 * Supplies UserPreferences objects built from an Android Context. The Context is read from the
 * stored Provider only when get() runs, and newCache turns it into a new UserPreferences on every call,
 * so the factory keeps no built object between calls.
 */
package app.context;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory for creating UserPreferences objects.
 */
public final class ContextCacheFactory implements Factory<UserPreferences> {

	/** The context provider. */
	private final Provider<Context> contextProvider;

	/**
	 * Instantiates a new context cache factory.
	 *
	 * @param contextProvider the context provider
	 */
	public ContextCacheFactory(Provider<Context> contextProvider) {
		this.contextProvider = contextProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param contextProvider the context provider
	 * @return the context cache factory
	 */
	public static ContextCacheFactory create(Provider<Context> contextProvider) {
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
