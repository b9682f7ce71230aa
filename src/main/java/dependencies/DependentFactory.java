/*
 * Builds a new BaseAndVersionLoader on each get() call from three providers: content folders, a
 * component downloader and a loaded-book component repository. The static create and newInstance
 * methods mirror the constructor and the get path, so callers can use either providers or already
 * resolved instances.
 */
package dependencies;

import app.content2.ContentFolders;

import app.data.repository.LoadedBookComponentRepository;

import ia.e_2;

import mb.a_2;

import ru.telralor.mes.utils.ComponentDownloader;

public final class DependentFactory implements e_2<BaseAndVersionLoader> {
	private final a_2<ContentFolders> firstProvider;

	private final a_2<ComponentDownloader> secondProvider;

	private final a_2<LoadedBookComponentRepository> thirdProvider;

	public DependentFactory(a_2<ContentFolders> firstProvider, a_2<ComponentDownloader> secondProvider,
	                        a_2<LoadedBookComponentRepository> thirdProvider) {
		this.firstProvider = firstProvider;
		this.secondProvider = secondProvider;
		this.thirdProvider = thirdProvider;
	}

	public static DependentFactory create(a_2<ContentFolders> firstProvider,
	                                      a_2<ComponentDownloader> secondProvider,
	                                      a_2<LoadedBookComponentRepository> thirdProvider) {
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
