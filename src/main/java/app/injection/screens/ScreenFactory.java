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
   * The field names do not follow their types: repoProvider yields ParentStorage, networkProvider
   * the API service, syncProvider ChildrenHolder, analyticsProvider SessionProvider and
   * prefsProvider SchoolRepository.
   */
  private final Provider<ParentStorage> repoProvider;
  private final Provider<MesApiService> networkProvider;
  private final Provider<ChildrenHolder> syncProvider;
  private final Provider<SessionProvider> analyticsProvider;
  private final Provider<SchoolRepository> prefsProvider;

  public ScreenFactory(Provider<ParentStorage> repoProvider, Provider<MesApiService> networkProvider,
                       Provider<ChildrenHolder> syncProvider, Provider<SessionProvider> analyticsProvider,
                       Provider<SchoolRepository> prefsProvider) {
    this.repoProvider = repoProvider;
    this.networkProvider = networkProvider;
    this.syncProvider = syncProvider;
    this.analyticsProvider = analyticsProvider;
    this.prefsProvider = prefsProvider;
  }

  public static ScreenFactory create(Provider<ParentStorage> repoProvider, Provider<MesApiService> networkProvider,
                                     Provider<ChildrenHolder> syncProvider, Provider<SessionProvider> analyticsProvider,
                                     Provider<SchoolRepository> prefsProvider) {
    return new ScreenFactory(repoProvider, networkProvider, syncProvider, analyticsProvider, prefsProvider);
  }

  public static ChildrenInfoLoader provide(ParentStorage repoProvider, MesApiService networkProvider,
                                           ChildrenHolder syncProvider, SessionProvider analyticsProvider,
                                           SchoolRepository prefsProvider) {
    // The loader receives the values in exactly the order the providers are declared, with no
    // conversion or null handling here.
    return new ChildrenInfoLoader(repoProvider, networkProvider, syncProvider, analyticsProvider, prefsProvider);
  }

  @Override
  public ChildrenInfoLoader get() {
    return provide(repoProvider.get(), networkProvider.get(), syncProvider.get(), analyticsProvider.get(), prefsProvider.get());
  }
}
