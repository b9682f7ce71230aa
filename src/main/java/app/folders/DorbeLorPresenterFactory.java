/*
 * Builds a WellaTraRepositoryFacade from an MesApiService and a FolderRepository, each
 * taken from its Provider at the moment get() runs. Nothing is cached here, so every get() call
 * asks both providers again and returns a new facade.
 */
package app.folders;

import app.data.repository.FolderRepository;

import api.MesApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DorbeLorPresenterFactory implements Factory<WellaTraRepositoryFacade> {

    private final Provider<MesApiService> apiProvider;
    private final Provider<FolderRepository> foldersRepositoryProvider;

    public DorbeLorPresenterFactory(
        Provider<MesApiService> apiProvider,
        Provider<FolderRepository> foldersRepositoryProvider) {
        this.apiProvider = apiProvider;
        this.foldersRepositoryProvider = foldersRepositoryProvider;
    }

    public static DorbeLorPresenterFactory create(Provider<MesApiService> apiProvider,
                                             Provider<FolderRepository> foldersRepositoryProvider) {
        return new DorbeLorPresenterFactory(apiProvider, foldersRepositoryProvider);
    }

    /**
     * This static builder bypasses the providers for callers that already hold both dependencies.
     * get() routes through it, so construction happens in one place.
     */
    public static WellaTraRepositoryFacade newInstance(MesApiService api, FolderRepository foldersRepository) {
        return new WellaTraRepositoryFacade(api, foldersRepository);
    }

    @Override
    public WellaTraRepositoryFacade get() {
        return newInstance(apiProvider.get(), foldersRepositoryProvider.get());
    }
}
