/*
 * Dagger factory that builds a ProfileInfoProvider from a ProfileManager and a ProfileRepository.
 * get() resolves profileManagerProvider and then profilesRepositoryProvider and hands both to the
 * static provide, which calls the constructor, so each call yields a new instance. Component code
 * can also call provide directly with already resolved values.
 */
package app.injection.screens;

import app.content3.ProfileManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import profiles2.ProfileRepository;

public final class PairFactory implements Factory<ProfileInfoProvider> {
  private final Provider<ProfileManager> profileManagerProvider;
  private final Provider<ProfileRepository> profilesRepositoryProvider;

  public PairFactory(Provider<ProfileManager> profileManagerProvider, Provider<ProfileRepository> profilesRepositoryProvider) {
    this.profileManagerProvider = profileManagerProvider;
    this.profilesRepositoryProvider = profilesRepositoryProvider;
  }

  public static PairFactory create(Provider<ProfileManager> profileManagerProvider, Provider<ProfileRepository> profilesRepositoryProvider) {
    return new PairFactory(profileManagerProvider, profilesRepositoryProvider);
  }

  public static ProfileInfoProvider provide(ProfileManager profileManager, ProfileRepository profilesRepository) {
    return new ProfileInfoProvider(profileManager, profilesRepository);
  }

  @Override
  public ProfileInfoProvider get() {
    return provide(profileManagerProvider.get(), profilesRepositoryProvider.get());
  }
}
