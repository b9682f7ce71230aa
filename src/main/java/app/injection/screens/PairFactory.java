/*
 * Dagger factory that builds a ProfileInfoProvider from a ProfileManager and a ProfileRepository.
 * get() resolves firstProvider and then secondProvider and hands both to the static provide, which
 * calls the constructor, so each call yields a new instance. Component code can also call provide
 * directly with already resolved values.
 */
package app.injection.screens;

import app.content3.ProfileManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import profiles2.ProfileRepository;

public final class PairFactory implements Factory<ProfileInfoProvider> {
  private final Provider<ProfileManager> firstProvider;
  private final Provider<ProfileRepository> secondProvider;

  public PairFactory(Provider<ProfileManager> firstProvider, Provider<ProfileRepository> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static PairFactory create(Provider<ProfileManager> firstProvider, Provider<ProfileRepository> secondProvider) {
    return new PairFactory(firstProvider, secondProvider);
  }

  public static ProfileInfoProvider provide(ProfileManager firstProvider, ProfileRepository secondProvider) {
    return new ProfileInfoProvider(firstProvider, secondProvider);
  }

  @Override
  public ProfileInfoProvider get() {
    return provide(firstProvider.get(), secondProvider.get());
  }
}
