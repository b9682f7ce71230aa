/*
 * Supplies DatabaseCreateCallback objects, each built around a DownloadPrefs value taken from the
 * stored Provider at the moment get() runs.
 */
package db.migrations;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.prefs.DownloadPrefs;

/**
 * A factory for creating DatabaseCreateCallback objects.
 */
public final class ServiceFactory implements Factory<DatabaseCreateCallback> {

	/** The download prefs provider. */
	private final Provider<DownloadPrefs> downloadPrefsProvider;

	/**
	 * Instantiates a new service factory.
	 *
	 * @param downloadPrefsProvider the download prefs provider
	 */
	public ServiceFactory(Provider<DownloadPrefs> downloadPrefsProvider) {
		// The holder is stored unread, so creating the factory needs no DownloadPrefs yet.
		this.downloadPrefsProvider = downloadPrefsProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param downloadPrefsProvider the download prefs provider
	 * @return the service factory
	 */
	public static ServiceFactory create(Provider<DownloadPrefs> downloadPrefsProvider) {
		return new ServiceFactory(downloadPrefsProvider);
	}

	/**
	 * New instance.
	 *
	 * @param downloadPrefs the download prefs
	 * @return the database create callback
	 */
	public static DatabaseCreateCallback newInstance(DownloadPrefs downloadPrefs) {
		return new DatabaseCreateCallback(downloadPrefs);
	}

	@Override
	public DatabaseCreateCallback get() {
		// Every call constructs a new callback; none is reused across calls.
		return newInstance(downloadPrefsProvider.get());
	}
}
