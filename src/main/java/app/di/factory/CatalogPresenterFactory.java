/*
 * Builds ComponentSizeUseCase from two different MaterialRepository types and the user session
 * data. get asks each of the three held Provider objects for a value and hands them to newInstance in
 * constructor order. newInstance also serves callers that already hold the values, and create is a
 * static form of the constructor.
 */
package app.di.factory;

import app.di3.UserSessionData;
import javax.inject.Provider;
import material.repository.MaterialRepository;

public final class CatalogPresenterFactory implements dagger.internal.Factory<ComponentSizeUseCase> {
  private final Provider<MaterialRepository> materialRepositoryProvider;

  /**
   * Fully qualified because the imported MaterialRepository is the material.repository one. The
   * two fields hold different types and cannot stand in for each other.
   */
  private final Provider<app.materials3.MaterialRepository> repositoryProvider;

  private final Provider<UserSessionData> userSessionProvider;

  public CatalogPresenterFactory(Provider<MaterialRepository> materialRepositoryProvider,
      Provider<app.materials3.MaterialRepository> repositoryProvider,
      Provider<UserSessionData> userSessionProvider) {
    this.materialRepositoryProvider = materialRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public ComponentSizeUseCase get() {
    return newInstance(materialRepositoryProvider.get(), repositoryProvider.get(), userSessionProvider.get());
  }

  public static CatalogPresenterFactory create(Provider<MaterialRepository> materialRepositoryProvider,
      Provider<app.materials3.MaterialRepository> repositoryProvider,
      Provider<UserSessionData> userSessionProvider) {
    return new CatalogPresenterFactory(materialRepositoryProvider, repositoryProvider, userSessionProvider);
  }

  public static ComponentSizeUseCase newInstance(MaterialRepository materialRepository,
      app.materials3.MaterialRepository repository, UserSessionData userSession) {
    return new ComponentSizeUseCase(materialRepository, repository, userSession);
  }
}
