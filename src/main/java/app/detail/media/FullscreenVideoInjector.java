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
  private final Provider<MediaPlayer2> presenterProvider;

  public FullscreenVideoInjector(Provider<MediaPlayer2> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FullscreenVideoActivity> create(Provider<MediaPlayer2> presenterProvider) {
    return new FullscreenVideoInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FullscreenVideoActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FullscreenVideoActivity instance, MediaPlayer2 presenter) {
    instance.mediaPlayerController = presenter;
  }
}
