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

	/** The api provider. */
	private final Provider<MesApiService> apiProvider;

	/**
	 * Instantiates a new local storage factory.
	 *
	 * @param localStorageProvider the local storage provider
	 * @param apiProvider the api provider
	 */
	public LocalStorageFactory(Provider<MaterialsLocalStorage> localStorageProvider, Provider<MesApiService> apiProvider) {
		// Both holders are stored unread.
		this.localStorageProvider = localStorageProvider;
		this.apiProvider = apiProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param localStorageProvider the local storage provider
	 * @param apiProvider the api provider
	 * @return the local storage factory
	 */
	public static LocalStorageFactory create(Provider<MaterialsLocalStorage> localStorageProvider, Provider<MesApiService> apiProvider) {
		return new LocalStorageFactory(localStorageProvider, apiProvider);
	}

	/**
	 * New instance.
	 *
	 * @param localStorage the local storage
	 * @param api the api
	 * @return the rating repository
	 */
	public static RatingRepository newInstance(MaterialsLocalStorage localStorage, MesApiService api) {
		return new RatingRepository(localStorage, api);
	}

	@Override
	public RatingRepository get() {
		// The storage holder is asked before the API holder, because Java evaluates arguments left
		// to right; if the first throws, the second is never asked.
		return newInstance(localStorageProvider.get(), apiProvider.get());
	}
}
