/*
 * Supplies RatingRepository objects built from a MaterialsLocalStorage and a MesApiService, both
 * held in Provider fields and read only when get() runs. Each call goes through newInstance and returns
 * a new repository; the factory keeps none.
 */
package app.rating.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;

import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage;

/**
 * A factory for creating RatingRepository objects.
 */
public final class LocalStorageFactory implements Factory<RatingRepository> {

	/** The storage provider. */
	private final Provider<MaterialsLocalStorage> storageProvider;

	/** The config provider. */
	private final Provider<MesApiService> configProvider;

	/**
	 * Instantiates a new local storage factory.
	 *
	 * @param storageProvider the storage provider
	 * @param configProvider the config provider
	 */
	public LocalStorageFactory(Provider<MaterialsLocalStorage> storageProvider, Provider<MesApiService> configProvider) {
		// Despite its name, configProvider holds the MesApiService; both holders are stored
		// unread.
		this.storageProvider = storageProvider;
		this.configProvider = configProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param storageProvider the storage provider
	 * @param configProvider the config provider
	 * @return the local storage factory
	 */
	public static LocalStorageFactory create(Provider<MaterialsLocalStorage> storageProvider, Provider<MesApiService> configProvider) {
		return new LocalStorageFactory(storageProvider, configProvider);
	}

	/**
	 * New instance.
	 *
	 * @param storageProvider the storage provider
	 * @param configProvider the config provider
	 * @return the rating repository
	 */
	public static RatingRepository newInstance(MaterialsLocalStorage storageProvider, MesApiService configProvider) {
		return new RatingRepository(storageProvider, configProvider);
	}

	@Override
	public RatingRepository get() {
		// The storage holder is asked before the API holder, because Java evaluates arguments left
		// to right; if the first throws, the second is never asked.
		return newInstance(storageProvider.get(), configProvider.get());
	}
}
