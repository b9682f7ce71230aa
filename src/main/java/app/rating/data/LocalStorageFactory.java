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

	/** The local storage provider. */
	private final Provider<MaterialsLocalStorage> localStorageProvider;

	/** The remote storage provider. */
	private final Provider<MesApiService> remoteStorageProvider;

	/**
	 * Instantiates a new local storage factory.
	 *
	 * @param localStorageProvider the local storage provider
	 * @param remoteStorageProvider the remote storage provider
	 */
	public LocalStorageFactory(Provider<MaterialsLocalStorage> localStorageProvider, Provider<MesApiService> remoteStorageProvider) {
		// Despite its name, remoteStorageProvider holds the MesApiService; both holders are stored
		// unread.
		this.localStorageProvider = localStorageProvider;
		this.remoteStorageProvider = remoteStorageProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param localStorageProvider the local storage provider
	 * @param remoteStorageProvider the remote storage provider
	 * @return the local storage factory
	 */
	public static LocalStorageFactory create(Provider<MaterialsLocalStorage> localStorageProvider, Provider<MesApiService> remoteStorageProvider) {
		return new LocalStorageFactory(localStorageProvider, remoteStorageProvider);
	}

	/**
	 * New instance.
	 *
	 * @param localStorage the local storage
	 * @param remoteStorage the remote storage
	 * @return the rating repository
	 */
	public static RatingRepository newInstance(MaterialsLocalStorage localStorage, MesApiService remoteStorage) {
		return new RatingRepository(localStorage, remoteStorage);
	}

	@Override
	public RatingRepository get() {
		// The storage holder is asked before the API holder, because Java evaluates arguments left
		// to right; if the first throws, the second is never asked.
		return newInstance(localStorageProvider.get(), remoteStorageProvider.get());
	}
}
