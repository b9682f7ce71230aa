/*
 * Supplies DatabaseCreateCallback objects, each built around a DownloadPrefs value taken from the
 * stored a_2 at the moment get() runs. Despite the field name, the held value is a DownloadPrefs.
 */
package db.migrations;

import ia.e_2;

import mb.a_2;

import app.prefs.DownloadPrefs;

/**
 * A factory for creating DatabaseCreateCallback objects.
 */
public final class ServiceFactory implements e_2<DatabaseCreateCallback> {

	/** The service provider. */
	private final a_2<DownloadPrefs> serviceProvider;

	/**
	 * Instantiates a new service factory.
	 *
	 * @param serviceProvider the service provider
	 */
	public ServiceFactory(a_2<DownloadPrefs> serviceProvider) {
		// The holder is stored unread, so creating the factory needs no DownloadPrefs yet.
		this.serviceProvider = serviceProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param serviceProvider the service provider
	 * @return the service factory
	 */
	public static ServiceFactory create(a_2<DownloadPrefs> serviceProvider) {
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
