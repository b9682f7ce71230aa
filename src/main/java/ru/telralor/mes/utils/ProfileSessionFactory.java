/*
 * Builds GalriViaController objects. get pulls a ProfileManager from the stored Provider
 * provider on every call and passes it to newInstance, so each call returns a new controller.
 * create and newInstance are static entry points that do the same construction.
 */
package ru.telralor.mes.utils;

import dagger.internal.Factory;
import javax.inject.Provider;

import app.content3.ProfileManager;

public final class ProfileSessionFactory implements Factory<GalriViaController> {
  private final Provider<ProfileManager> profileProvider;

  public ProfileSessionFactory(Provider<ProfileManager> profileProvider) {
    this.profileProvider = profileProvider;
  }

  public static ProfileSessionFactory create(Provider<ProfileManager> profileProvider) {
    return new ProfileSessionFactory(profileProvider);
  }

  public static GalriViaController newInstance(ProfileManager profileManager) {
    return new GalriViaController(profileManager);
  }

  @Override
  public GalriViaController get() {
    return newInstance(profileProvider.get());
  }
}
