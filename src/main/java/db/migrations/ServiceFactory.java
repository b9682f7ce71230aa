/*
 * Supplies DatabaseCreateCallback objects, each built around a DownloadPrefs value taken from the
 * stored Provider at the moment get() runs. Despite the field name, the held value is a DownloadPrefs.
 */
package db.migrations;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.prefs.DownloadPrefs;

/**
 * A factory for creating DatabaseCreateCallback objects.
 */
public final class ServiceFactory implements Factory<DatabaseCreateCallback> {

	/** The service provider. */
	private final Provider<DownloadPrefs> serviceProvider;

	/**
	 * Instantiates a new service factory.
	 *
	 * @param serviceProvider the service provider
	 */
	public ServiceFactory(Provider<DownloadPrefs> serviceProvider) {
		// The holder is stored unread, so creating the factory needs no DownloadPrefs yet.
		this.serviceProvider = serviceProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param serviceProvider the service provider
	 * @return the service factory
	 */
	public static ServiceFactory create(Provider<DownloadPrefs> serviceProvider) {
		return new ServiceFactory(serviceProvider);
	}

	/**
	 * New instance.
	 *
	 * @param serviceProvider the service provider
	 * @return the database create callback
	 */
	public static DatabaseCreateCallback newInstance(DownloadPrefs serviceProvider) {
		return new DatabaseCreateCallback(serviceProvider);
	}

	@Override
	public DatabaseCreateCallback get() {
		// Every call constructs a new callback; none is reused across calls.
		return newInstance(serviceProvider.get());
	}
}
