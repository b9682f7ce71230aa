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
  private final Provider<SchoolCache> schoolCacheProvider;
  private final Provider<MesApiService> apiProvider;

  public ServiceFactory(Provider<SchoolCache> schoolCacheProvider, Provider<MesApiService> apiProvider) {
    this.schoolCacheProvider = schoolCacheProvider;
    this.apiProvider = apiProvider;
  }

  public static ServiceFactory create(Provider<SchoolCache> schoolCacheProvider, Provider<MesApiService> apiProvider) {
    return new ServiceFactory(schoolCacheProvider, apiProvider);
  }

  public static SchoolRepository provide(SchoolCache schoolCache, MesApiService api) {
    return new SchoolRepository(schoolCache, api);
  }

  @Override
  public SchoolRepository get() {
    return provide(schoolCacheProvider.get(), apiProvider.get());
  }
}
