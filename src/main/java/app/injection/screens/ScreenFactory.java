/*
 * Dagger factory for ChildrenInfoLoader, which takes five collaborators: parent storage, the API
 * service, the children holder, the session provider and the school repository. get() pulls one
 * value from each provider in that order and passes them by position to the static provide, which
 * calls the constructor. A new loader is therefore built on every call.
 */
package app.injection.screens;

import api.MesApiService;
import app.tree.ChildrenHolder;
import dagger.internal.Factory;
import javax.inject.Provider;
import provider.context.ParentStorage;
import session.SessionProvider;

public final class ScreenFactory implements Factory<ChildrenInfoLoader> {
  /**
   * The fields are named after ChildrenInfoLoader's parameters: parentStorageProvider yields
   * ParentStorage, etBookServiceProvider the API service, childrenInfoCacheProvider ChildrenHolder,
   * sessionProviderProvider SessionProvider and schoolRepositoryProvider SchoolRepository.
   */
  private final Provider<ParentStorage> parentStorageProvider;
  private final Provider<MesApiService> etBookServiceProvider;
  private final Provider<ChildrenHolder> childrenInfoCacheProvider;
  private final Provider<SessionProvider> sessionProviderProvider;
  private final Provider<SchoolRepository> schoolRepositoryProvider;

  public ScreenFactory(Provider<ParentStorage> parentStorageProvider,
                       Provider<MesApiService> etBookServiceProvider,
                       Provider<ChildrenHolder> childrenInfoCacheProvider,
                       Provider<SessionProvider> sessionProviderProvider,
                       Provider<SchoolRepository> schoolRepositoryProvider) {
    this.parentStorageProvider = parentStorageProvider;
    this.etBookServiceProvider = etBookServiceProvider;
    this.childrenInfoCacheProvider = childrenInfoCacheProvider;
    this.sessionProviderProvider = sessionProviderProvider;
    this.schoolRepositoryProvider = schoolRepositoryProvider;
  }

  public static ScreenFactory create(Provider<ParentStorage> parentStorageProvider,
                                     Provider<MesApiService> etBookServiceProvider,
                                     Provider<ChildrenHolder> childrenInfoCacheProvider,
                                     Provider<SessionProvider> sessionProviderProvider,
                                     Provider<SchoolRepository> schoolRepositoryProvider) {
    return new ScreenFactory(parentStorageProvider, etBookServiceProvider, childrenInfoCacheProvider, sessionProviderProvider, schoolRepositoryProvider);
  }

  public static ChildrenInfoLoader provide(ParentStorage parentStorage, MesApiService etBookService,
                                           ChildrenHolder childrenInfoCache, SessionProvider sessionProvider,
                                           SchoolRepository schoolRepository) {
    // The loader receives the values in exactly the order the providers are declared, with no
    // conversion or null handling here.
    return new ChildrenInfoLoader(parentStorage, etBookService, childrenInfoCache, sessionProvider, schoolRepository);
  }

  @Override
  public ChildrenInfoLoader get() {
    return provide(parentStorageProvider.get(), etBookServiceProvider.get(), childrenInfoCacheProvider.get(), sessionProviderProvider.get(), schoolRepositoryProvider.get());
  }
}
