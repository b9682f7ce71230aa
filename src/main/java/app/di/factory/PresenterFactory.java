/*
 * Builds TextBookInteractor from seven dependencies held as Provider objects. get draws one value from
 * each, in the same fixed order as the TextBookInteractor constructor parameters, and forwards
 * them to newInstance. create is a static form of the constructor, and newInstance serves callers
 * that already hold the values.
 */
package app.di.factory;

import app.content3.ProfileManager;
import app.data.repository.GroupRepository;
import app.data.repository.LoadedBookRepository;
import app.di3.UserSessionData;
import app.materials3.MaterialRepository;
import app.wellatra.MaterialFolderUseCase;
import app.textbook.TextbookCache;
import javax.inject.Provider;

public final class PresenterFactory implements dagger.internal.Factory<TextBookInteractor> {
  /**
   * This MaterialRepository is the app.materials3 type, not the material.repository one that
   * CatalogPresenterFactory also takes.
   */
  private final Provider<MaterialRepository> materialRepositoryProvider;

  private final Provider<MaterialFolderUseCase> folderUseCaseProvider;

  private final Provider<GroupRepository> groupRepositoryProvider;

  private final Provider<ProfileManager> profileManagerProvider;

  private final Provider<TextbookCache> textbookCacheProvider;

  private final Provider<UserSessionData> userSessionDataProvider;

  private final Provider<LoadedBookRepository> loadedBookRepositoryProvider;

  /**
   * Providers are stored without null checks, so a null one fails only later, with
   * NullPointerException, when get calls it.
   */
  public PresenterFactory(Provider<MaterialRepository> materialRepositoryProvider,
      Provider<MaterialFolderUseCase> folderUseCaseProvider, Provider<GroupRepository> groupRepositoryProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<TextbookCache> textbookCacheProvider,
      Provider<UserSessionData> userSessionDataProvider, Provider<LoadedBookRepository> loadedBookRepositoryProvider) {
    this.materialRepositoryProvider = materialRepositoryProvider;
    this.folderUseCaseProvider = folderUseCaseProvider;
    this.groupRepositoryProvider = groupRepositoryProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.textbookCacheProvider = textbookCacheProvider;
    this.userSessionDataProvider = userSessionDataProvider;
    this.loadedBookRepositoryProvider = loadedBookRepositoryProvider;
  }

  @Override
  public TextBookInteractor get() {
    // Every call asks all seven held objects again, left to right. If one throws, construction
    // stops and the values already drawn are not used.
    return newInstance(materialRepositoryProvider.get(), folderUseCaseProvider.get(), groupRepositoryProvider.get(), profileManagerProvider.get(), textbookCacheProvider.get(), userSessionDataProvider.get(), loadedBookRepositoryProvider.get());
  }

  public static PresenterFactory create(Provider<MaterialRepository> materialRepositoryProvider,
      Provider<MaterialFolderUseCase> folderUseCaseProvider, Provider<GroupRepository> groupRepositoryProvider,
      Provider<ProfileManager> profileManagerProvider, Provider<TextbookCache> textbookCacheProvider,
      Provider<UserSessionData> userSessionDataProvider, Provider<LoadedBookRepository> loadedBookRepositoryProvider) {
    return new PresenterFactory(materialRepositoryProvider, folderUseCaseProvider, groupRepositoryProvider, profileManagerProvider, textbookCacheProvider, userSessionDataProvider, loadedBookRepositoryProvider);
  }

  public static TextBookInteractor newInstance(MaterialRepository materialRepository,
      MaterialFolderUseCase folderUseCase, GroupRepository groupRepository,
      ProfileManager profileManager, TextbookCache textbookCache, UserSessionData userSessionData,
      LoadedBookRepository loadedBookRepository) {
    // The only place here that constructs the interactor, so any change to its constructor
    // signature must be mirrored in this call and in get.
    return new TextBookInteractor(materialRepository, folderUseCase, groupRepository, profileManager, textbookCache, userSessionData, loadedBookRepository);
  }
}
