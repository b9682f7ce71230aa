/*
 * Dagger factory that builds a SchoolRepository from a SchoolCache and the API service. get()
 * resolves the cache provider before the API provider and passes both to the static provide,
 * producing a new repository on every call rather than a shared one.
 */
package app.injection.screens;

import api.MesApiService;
import app.school.cache.SchoolCache;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceFactory implements Factory<SchoolRepository> {
  private final Provider<SchoolCache> storeProvider;
  private final Provider<MesApiService> apiProvider;

  public ServiceFactory(Provider<SchoolCache> storeProvider, Provider<MesApiService> apiProvider) {
    this.storeProvider = storeProvider;
    this.apiProvider = apiProvider;
  }

  public static ServiceFactory create(Provider<SchoolCache> storeProvider, Provider<MesApiService> apiProvider) {
    return new ServiceFactory(storeProvider, apiProvider);
  }

  public static SchoolRepository provide(SchoolCache storeProvider, MesApiService apiProvider) {
    return new SchoolRepository(storeProvider, apiProvider);
  }

  @Override
  public SchoolRepository get() {
    return provide(storeProvider.get(), apiProvider.get());
  }
}
