/*
 * Builds a new BaseAndVersionLoader on each get() call from three providers: content folders, a
 * component downloader and a loaded-book component repository. The static create and newInstance
 * methods mirror the constructor and the get path, so callers can use either providers or already
 * resolved instances.
 */
package dependencies;

import app.content2.ContentFolders;

import app.data.repository.LoadedBookComponentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telralor.mes.utils.ComponentDownloader;

public final class DependentFactory implements Factory<BaseAndVersionLoader> {
	private final Provider<ContentFolders> storageUtilsProvider;

	private final Provider<ComponentDownloader> downloaderFacadeProvider;

	private final Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider;

	public DependentFactory(Provider<ContentFolders> storageUtilsProvider, Provider<ComponentDownloader> downloaderFacadeProvider,
	                        Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider) {
		this.storageUtilsProvider = storageUtilsProvider;
		this.downloaderFacadeProvider = downloaderFacadeProvider;
		this.loadedBookComponentRepositoryProvider = loadedBookComponentRepositoryProvider;
	}

	public static DependentFactory create(Provider<ContentFolders> storageUtilsProvider,
	                                      Provider<ComponentDownloader> downloaderFacadeProvider,
	                                      Provider<LoadedBookComponentRepository> loadedBookComponentRepositoryProvider) {
		return new DependentFactory(storageUtilsProvider, downloaderFacadeProvider, loadedBookComponentRepositoryProvider);
	}

	/**
	 * Use this when the three dependencies are already resolved; get() passes them through here.
	 */
	public static BaseAndVersionLoader newInstance(
			ContentFolders contentFolders, ComponentDownloader componentDownloader,
			LoadedBookComponentRepository loadedBookComponentRepository){
		return new BaseAndVersionLoader(contentFolders, componentDownloader, loadedBookComponentRepository);
	}

	@Override
	public BaseAndVersionLoader get() {
		// Each provider is queried in constructor order on every call, so nothing is shared
		// between the loaders it returns.
		return newInstance(
				storageUtilsProvider.get(), downloaderFacadeProvider.get(),
				loadedBookComponentRepositoryProvider.get());
	}
}
