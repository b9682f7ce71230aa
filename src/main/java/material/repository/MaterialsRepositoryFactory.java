/*
 * Supplies material.repository.MaterialRepository objects assembled from five dependencies: two
 * material local storages, a class from app.material2 that is also named MaterialRepository, an
 * ErrorMapper and a ProfileManager. Because the two MaterialRepository types share a simple name,
 * the input one is always written fully qualified and the unqualified name means the product.
 * Holders are stored by the constructor and create, read only in get(), and every get() builds a
 * new repository.
 */
package material.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.content3.ProfileManager;

import app.error.ErrorMapper;

import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage;
import ru.telralor.mes.library.core.repository.source.local.v1.MaterialsLocalStorageV1;

/**
 * A factory for creating MaterialRepository objects.
 */
public final class MaterialsRepositoryFactory implements Factory<MaterialRepository> {

	/** The local storage provider. */
	private final Provider<MaterialsLocalStorage> localStorageProvider;

	/** The remote provider. */
	private final Provider<app.material2.MaterialRepository> remoteProvider;

	/** The local storage v1 provider. */
	private final Provider<MaterialsLocalStorageV1> localStorageV1Provider;

	/** The error mapper provider. */
	private final Provider<ErrorMapper> errorMapperProvider;

	/** The profile manager provider. */
	private final Provider<ProfileManager> profileManagerProvider;

	/**
	 * Instantiates a new materials repository factory.
	 *
	 * @param localStorageProvider the local storage provider
	 * @param remoteProvider the remote provider
	 * @param localStorageV1Provider the local storage v 1 provider
	 * @param errorMapperProvider the error mapper provider
	 * @param profileManagerProvider the profile manager provider
	 */
	public MaterialsRepositoryFactory(Provider<MaterialsLocalStorage> localStorageProvider, Provider<app.material2.MaterialRepository> remoteProvider, Provider<MaterialsLocalStorageV1> localStorageV1Provider, Provider<ErrorMapper> errorMapperProvider, Provider<ProfileManager> profileManagerProvider) {
		// A new dependency must be placed by type and position, matching newInstance and the
		// MaterialRepository constructor.
		this.localStorageProvider = localStorageProvider;
		this.remoteProvider = remoteProvider;
		this.localStorageV1Provider = localStorageV1Provider;
		this.errorMapperProvider = errorMapperProvider;
		this.profileManagerProvider = profileManagerProvider;
	}

	/**
	 * Creates the factory.
	 *
	 * @param localStorageProvider the local storage provider
	 * @param remoteProvider the remote provider
	 * @param localStorageV1Provider the local storage v 1 provider
	 * @param errorMapperProvider the error mapper provider
	 * @param profileManagerProvider the profile manager provider
	 * @return the materials repository factory
	 */
	public static MaterialsRepositoryFactory create(Provider<MaterialsLocalStorage> localStorageProvider, Provider<app.material2.MaterialRepository> remoteProvider, Provider<MaterialsLocalStorageV1> localStorageV1Provider, Provider<ErrorMapper> errorMapperProvider, Provider<ProfileManager> profileManagerProvider) {
		return new MaterialsRepositoryFactory(localStorageProvider, remoteProvider, localStorageV1Provider, errorMapperProvider, profileManagerProvider);
	}

	/**
	 * New instance.
	 *
	 * @param local the local
	 * @param remote the remote
	 * @param localV1 the local v 1
	 * @param errorMapper the error mapper
	 * @param profileManager the profile manager
	 * @return the material repository
	 */
	public static MaterialRepository newInstance(MaterialsLocalStorage local, app.material2.MaterialRepository remote, MaterialsLocalStorageV1 localV1, ErrorMapper errorMapper, ProfileManager profileManager) {
		// Usable without holders when all five values are at hand; the argument order is the same
		// as in the factory constructor.
		return new MaterialRepository(local, remote, localV1, errorMapper, profileManager);
	}

	@Override
	public MaterialRepository get() {
		// The holders are asked left to right, old local storage first and ProfileManager last;
		// each call asks them again and builds a new repository.
		return newInstance(localStorageProvider.get(), remoteProvider.get(), localStorageV1Provider.get(), errorMapperProvider.get(), profileManagerProvider.get());
	}
}
