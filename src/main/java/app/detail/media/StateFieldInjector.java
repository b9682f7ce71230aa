/*
 * Writes the given MediaPlayer2 into MaterialDetailMediaFragment's mediaPlayerController field
 * through a static members-injection method.
 */
package app.detail.media;

import app.media.MediaPlayer2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StateFieldInjector implements MembersInjector<MaterialDetailMediaFragment> {
  private final Provider<MediaPlayer2> mediaPlayerControllerProvider;

  public StateFieldInjector(Provider<MediaPlayer2> mediaPlayerControllerProvider) {
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  public static MembersInjector<MaterialDetailMediaFragment> create(Provider<MediaPlayer2> mediaPlayerControllerProvider) {
    return new StateFieldInjector(mediaPlayerControllerProvider);
  }

  @Override
  public void injectMembers(MaterialDetailMediaFragment instance) {
    injectState(instance, mediaPlayerControllerProvider.get());
  }

  public static void injectState(MaterialDetailMediaFragment instance, MediaPlayer2 mediaPlayerController) {
    instance.mediaPlayerController = mediaPlayerController;
  }
}
