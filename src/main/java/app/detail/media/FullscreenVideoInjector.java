/*
 * Assigns a MediaPlayer2 to the activity's mediaPlayerController field through a static
 * members-injection method that is called from outside the activity.
 */
package app.detail.media;

import app.media.MediaPlayer2;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.telralor.mes.library.detail.media.ui.FullscreenVideoActivity;

public final class FullscreenVideoInjector implements MembersInjector<FullscreenVideoActivity> {
  private final Provider<MediaPlayer2> mediaPlayerControllerProvider;

  public FullscreenVideoInjector(Provider<MediaPlayer2> mediaPlayerControllerProvider) {
    this.mediaPlayerControllerProvider = mediaPlayerControllerProvider;
  }

  public static MembersInjector<FullscreenVideoActivity> create(Provider<MediaPlayer2> mediaPlayerControllerProvider) {
    return new FullscreenVideoInjector(mediaPlayerControllerProvider);
  }

  @Override
  public void injectMembers(FullscreenVideoActivity instance) {
    injectPresenter(instance, mediaPlayerControllerProvider.get());
  }

  public static void injectPresenter(FullscreenVideoActivity instance, MediaPlayer2 mediaPlayerController) {
    instance.mediaPlayerController = mediaPlayerController;
  }
}
