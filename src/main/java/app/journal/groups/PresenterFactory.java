/*
 * Dependency-injection factory for GroupsLoader: the constructor or create() stores three
 * providers, and each get() asks every provider for its current value and passes them to
 * newInstance, which constructs a new GroupsLoader.
 */
package app.journal.groups;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.MesApiService;

import app.content3.ProfileManager;

import app.di3.UserSessionData;

public final class PresenterFactory implements Factory<GroupsLoader> {

  /**
   * settingsProvider supplies MesApiService, apiProvider supplies ProfileManager and
   * storageProvider supplies UserSessionData; get() passes them in that order to match
   * newInstance's parameters.
   */
  private final Provider<MesApiService> settingsProvider;
  private final Provider<ProfileManager> apiProvider;
  private final Provider<UserSessionData> storageProvider;

  public PresenterFactory(
      Provider<MesApiService> settingsProvider,
      Provider<ProfileManager> apiProvider,
      Provider<UserSessionData> storageProvider
  ) {
    this.settingsProvider = settingsProvider;
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
  }

  @Override public GroupsLoader get() {
    return newInstance(settingsProvider.get(), apiProvider.get(), storageProvider.get());
  }

  public static PresenterFactory create(
      Provider<MesApiService> settingsProvider,
      Provider<ProfileManager> apiProvider,
      Provider<UserSessionData> storageProvider) {
    return new PresenterFactory(settingsProvider, apiProvider, storageProvider);
  }

  public static GroupsLoader newInstance(
      MesApiService settingsProvider,
      ProfileManager apiProvider,
      UserSessionData storageProvider) {
    return new GroupsLoader(settingsProvider, apiProvider, storageProvider);
  }
}
