/*
 * Builds TextBookInteractor from seven dependencies held as a_2 objects. get draws one value from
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
import mb.a_2;

public final class PresenterFactory implements ia.e_2<TextBookInteractor> {
  /**
   * This MaterialRepository is the app.materials3 type, not the material.repository one that
   * CatalogPresenterFactory also takes.
   */
  private final a_2<MaterialRepository> materialRepositoryProvider;

  private final a_2<MaterialFolderUseCase> folderUseCaseProvider;

  private final a_2<GroupRepository> groupRepositoryProvider;

  private final a_2<ProfileManager> profileManagerProvider;

  private final a_2<TextbookCache> textbookCacheProvider;

  private final a_2<UserSessionData> userSessionDataProvider;

  private final a_2<LoadedBookRepository> loadedBookRepositoryProvider;

  /**
   * Providers are stored without null checks, so a null one fails only later, with
   * NullPointerException, when get calls it.
   */
  public PresenterFactory(a_2<MaterialRepository> materialRepositoryProvider,
      a_2<MaterialFolderUseCase> folderUseCaseProvider, a_2<GroupRepository> groupRepositoryProvider,
      a_2<ProfileManager> profileManagerProvider, a_2<TextbookCache> textbookCacheProvider,
      a_2<UserSessionData> userSessionDataProvider, a_2<LoadedBookRepository> loadedBookRepositoryProvider) {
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

  public static PresenterFactory create(a_2<MaterialRepository> materialRepositoryProvider,
      a_2<MaterialFolderUseCase> folderUseCaseProvider, a_2<GroupRepository> groupRepositoryProvider,
      a_2<ProfileManager> profileManagerProvider, a_2<TextbookCache> textbookCacheProvider,
      a_2<UserSessionData> userSessionDataProvider, a_2<LoadedBookRepository> loadedBookRepositoryProvider) {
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
