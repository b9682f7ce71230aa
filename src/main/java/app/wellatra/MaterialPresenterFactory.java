/*
 * Builds a new MaterialFolderUseCase on every get call, using four Dagger providers. create wraps
 * the providers, and get pulls one object from each and passes them to provideInstance.
 * provideInstance calls the use case constructor in a fixed order: folder repository facade,
 * SelectFolderPresenter, MaterialRepository, then UserSessionData. Nothing is cached here, so any
 * sharing of instances comes from the providers themselves.
 */
package app.wellatra;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.di3.UserSessionData;
import app.folder2.SelectFolderPresenter;
import app.folders.WellaTraRepositoryFacade;
import material.repository.MaterialRepository;

public final class MaterialPresenterFactory implements Factory<MaterialFolderUseCase> {
  private final Provider<WellaTraRepositoryFacade> repositoryProvider;

  /**
   * Supplies the SelectFolderPresenter, the second constructor argument.
   */
  private final Provider<SelectFolderPresenter> selectFolderInteractorProvider;

  /**
   * Supplies the MaterialRepository, the third constructor argument.
   */
  private final Provider<MaterialRepository> materialsRepositoryProvider;

  /**
   * Supplies the UserSessionData, the last constructor argument.
   */
  private final Provider<UserSessionData> userSessionDataProvider;

  public MaterialPresenterFactory(Provider<WellaTraRepositoryFacade> repositoryProvider,
      Provider<SelectFolderPresenter> selectFolderInteractorProvider,
      Provider<MaterialRepository> materialsRepositoryProvider, Provider<UserSessionData> userSessionDataProvider) {
    this.repositoryProvider = repositoryProvider;
    this.selectFolderInteractorProvider = selectFolderInteractorProvider;
    this.materialsRepositoryProvider = materialsRepositoryProvider;
    this.userSessionDataProvider = userSessionDataProvider;
  }

  public static MaterialPresenterFactory create(
      Provider<WellaTraRepositoryFacade> repositoryProvider,
      Provider<SelectFolderPresenter> selectFolderInteractorProvider,
      Provider<MaterialRepository> materialsRepositoryProvider, Provider<UserSessionData> userSessionDataProvider) {
    return new MaterialPresenterFactory(repositoryProvider, selectFolderInteractorProvider, materialsRepositoryProvider, userSessionDataProvider);
  }

  /**
   * Callable without providers when the dependencies are already in hand; argument order must
   * match the use case constructor.
   */
  public static MaterialFolderUseCase provideInstance(
      WellaTraRepositoryFacade repository, SelectFolderPresenter selectFolderPresenter, MaterialRepository materialsRepository,
      UserSessionData userSessionData) {
    return new MaterialFolderUseCase(repository, selectFolderPresenter, materialsRepository, userSessionData);
  }

  @Override
  public MaterialFolderUseCase get() {
    // Each get asks every provider again, so whether objects are shared depends on the providers.
    return provideInstance(repositoryProvider.get(), selectFolderInteractorProvider.get(), materialsRepositoryProvider.get(), userSessionDataProvider.get());
  }
}
