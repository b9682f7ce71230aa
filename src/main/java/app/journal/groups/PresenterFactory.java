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
   * etBookServiceProvider supplies MesApiService, profileManagerProvider supplies ProfileManager
   * and userSessionDataProvider supplies UserSessionData; get() passes them in that order to match
   * newInstance's parameters.
   */
  private final Provider<MesApiService> etBookServiceProvider;
  private final Provider<ProfileManager> profileManagerProvider;
  private final Provider<UserSessionData> userSessionDataProvider;

  public PresenterFactory(
      Provider<MesApiService> etBookServiceProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<UserSessionData> userSessionDataProvider
  ) {
    this.etBookServiceProvider = etBookServiceProvider;
    this.profileManagerProvider = profileManagerProvider;
    this.userSessionDataProvider = userSessionDataProvider;
  }

  @Override public GroupsLoader get() {
    return newInstance(etBookServiceProvider.get(), profileManagerProvider.get(), userSessionDataProvider.get());
  }

  public static PresenterFactory create(
      Provider<MesApiService> etBookServiceProvider,
      Provider<ProfileManager> profileManagerProvider,
      Provider<UserSessionData> userSessionDataProvider) {
    return new PresenterFactory(etBookServiceProvider, profileManagerProvider, userSessionDataProvider);
  }

  public static GroupsLoader newInstance(
      MesApiService etBookService,
      ProfileManager profileManager,
      UserSessionData userSessionData) {
    return new GroupsLoader(etBookService, profileManager, userSessionData);
  }
}
