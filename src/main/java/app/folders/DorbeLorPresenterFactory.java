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

    private final Provider<MesApiService> interactorProvider;
    private final Provider<FolderRepository> routerProvider;

    public DorbeLorPresenterFactory(
        Provider<MesApiService> interactorProvider,
        Provider<FolderRepository> routerProvider) {
        this.interactorProvider = interactorProvider;
        this.routerProvider = routerProvider;
    }

    public static DorbeLorPresenterFactory create(Provider<MesApiService> interactorProvider,
                                             Provider<FolderRepository> routerProvider) {
        return new DorbeLorPresenterFactory(interactorProvider, routerProvider);
    }

    /**
     * This static builder bypasses the providers for callers that already hold both dependencies.
     * get() routes through it, so construction happens in one place.
     */
    public static WellaTraRepositoryFacade newInstance(MesApiService interactor, FolderRepository router) {
        return new WellaTraRepositoryFacade(interactor, router);
    }

    @Override
    public WellaTraRepositoryFacade get() {
        return newInstance(interactorProvider.get(), routerProvider.get());
    }
}
