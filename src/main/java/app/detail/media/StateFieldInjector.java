/*
 * Writes the given MediaPlayer2 into MaterialDetailMediaFragment's mediaPlayerController field
 * through a static members-injection method.
 */
package app.detail.media;

import app.media.MediaPlayer2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StateFieldInjector implements MembersInjector<MaterialDetailMediaFragment> {
  private final Provider<MediaPlayer2> stateProvider;

  public StateFieldInjector(Provider<MediaPlayer2> stateProvider) {
    this.stateProvider = stateProvider;
  }

  public static MembersInjector<MaterialDetailMediaFragment> create(Provider<MediaPlayer2> stateProvider) {
    return new StateFieldInjector(stateProvider);
  }

  @Override
  public void injectMembers(MaterialDetailMediaFragment instance) {
    injectState(instance, stateProvider.get());
  }

  public static void injectState(MaterialDetailMediaFragment instance, MediaPlayer2 state) {
    instance.mediaPlayerController = state;
  }
}
