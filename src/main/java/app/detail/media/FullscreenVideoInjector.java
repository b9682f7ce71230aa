/*
 * Assigns a MediaPlayer2 to the activity's mediaPlayerController field through a static
 * members-injection method that is called from outside the activity.
 */
package app.detail.media;

import app.media.MediaPlayer2;

import dagger.MembersInjector;

import ru.telralor.mes.library.detail.media.ui.FullscreenVideoActivity;

public final class FullscreenVideoInjector implements MembersInjector<FullscreenVideoActivity> {
  public static void injectPresenter(FullscreenVideoActivity instance, MediaPlayer2 presenter) {
    instance.mediaPlayerController = presenter;
  }
}
