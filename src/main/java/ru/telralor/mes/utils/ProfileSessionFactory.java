/*
 * Builds GalriViaController objects. get pulls a ProfileManager from the stored mb.a_2
 * provider on every call and passes it to newInstance, so each call returns a new controller.
 * create and newInstance are static entry points that do the same construction.
 */
package ru.telralor.mes.utils;

import app.content3.ProfileManager;

public final class ProfileSessionFactory implements ia.e_2<GalriViaController> {
  private final mb.a_2<ProfileManager> profileProvider;

  public ProfileSessionFactory(mb.a_2<ProfileManager> profileProvider) {
    this.profileProvider = profileProvider;
  }

  public static ProfileSessionFactory create(mb.a_2<ProfileManager> profileProvider) {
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
