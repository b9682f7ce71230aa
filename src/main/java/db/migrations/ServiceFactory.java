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

	/** The misc settings manager provider. */
	private final Provider<DownloadPrefs> miscSettingsManagerProvider;

	/**
	 * Instantiates a new service factory.
	 *
	 * @param miscSettingsManagerProvider the misc settings manager provider
	 */
	public ServiceFactory(Provider<DownloadPrefs> miscSettingsManagerProvider) {
		// The holder is stored unread, so creating the factory needs no DownloadPrefs yet.
		this.miscSettingsManagerProvider = miscSettingsManagerProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param miscSettingsManagerProvider the misc settings manager provider
	 * @return the service factory
	 */
	public static ServiceFactory create(Provider<DownloadPrefs> miscSettingsManagerProvider) {
		return new ServiceFactory(miscSettingsManagerProvider);
	}

	/**
	 * New instance.
	 *
	 * @param miscSettingsManager the misc settings manager
	 * @return the database create callback
	 */
	public static DatabaseCreateCallback newInstance(DownloadPrefs miscSettingsManager) {
		return new DatabaseCreateCallback(miscSettingsManager);
	}

	@Override
	public DatabaseCreateCallback get() {
		// Every call constructs a new callback; none is reused across calls.
		return newInstance(miscSettingsManagerProvider.get());
	}
}
