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
	private final Provider<ContentFolders> firstProvider;

	private final Provider<ComponentDownloader> secondProvider;

	private final Provider<LoadedBookComponentRepository> thirdProvider;

	public DependentFactory(Provider<ContentFolders> firstProvider, Provider<ComponentDownloader> secondProvider,
	                        Provider<LoadedBookComponentRepository> thirdProvider) {
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
		this.thirdProvider = thirdProvider;
	}

	public static DependentFactory create(Provider<ContentFolders> firstProvider,
	                                      Provider<ComponentDownloader> secondProvider,
	                                      Provider<LoadedBookComponentRepository> thirdProvider) {
		return new DependentFactory(firstProvider, secondProvider, thirdProvider);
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
				firstProvider.get(), secondProvider.get(),
				thirdProvider.get());
	}
}
