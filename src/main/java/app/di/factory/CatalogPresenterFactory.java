/*
 * Builds ComponentSizeUseCase from two different MaterialRepository types and the user session
 * data. get asks each of the three held a_2 objects for a value and hands them to newInstance in
 * constructor order. newInstance also serves callers that already hold the values, and create is a
 * static form of the constructor.
 */
package app.di.factory;

import app.di3.UserSessionData;
import mb.a_2;
import material.repository.MaterialRepository;

public final class CatalogPresenterFactory implements ia.e_2<ComponentSizeUseCase> {
  private final a_2<MaterialRepository> materialRepositoryProvider;

  /**
   * Fully qualified because the imported MaterialRepository is the material.repository one. The
   * two fields hold different types and cannot stand in for each other.
   */
  private final a_2<app.materials3.MaterialRepository> repositoryProvider;

  private final a_2<UserSessionData> userSessionProvider;

  public CatalogPresenterFactory(a_2<MaterialRepository> materialRepositoryProvider,
      a_2<app.materials3.MaterialRepository> repositoryProvider,
      a_2<UserSessionData> userSessionProvider) {
    this.materialRepositoryProvider = materialRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.userSessionProvider = userSessionProvider;
  }

  @Override
  public ComponentSizeUseCase get() {
    return newInstance(materialRepositoryProvider.get(), repositoryProvider.get(), userSessionProvider.get());
  }

  public static CatalogPresenterFactory create(a_2<MaterialRepository> materialRepositoryProvider,
      a_2<app.materials3.MaterialRepository> repositoryProvider,
      a_2<UserSessionData> userSessionProvider) {
    return new CatalogPresenterFactory(materialRepositoryProvider, repositoryProvider, userSessionProvider);
  }

  public static ComponentSizeUseCase newInstance(MaterialRepository materialRepository,
      app.materials3.MaterialRepository repository, UserSessionData userSession) {
    return new ComponentSizeUseCase(materialRepository, repository, userSession);
  }
}
