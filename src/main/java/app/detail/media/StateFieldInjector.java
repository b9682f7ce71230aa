/*
 * Writes the given MediaPlayer2 into MaterialDetailMediaFragment's mediaPlayerController field
 * through a static members-injection method.
 */
package app.detail.media;

import app.media.MediaPlayer2;

import dagger.MembersInjector;

public final class StateFieldInjector implements MembersInjector<MaterialDetailMediaFragment> {
  public static void injectState(MaterialDetailMediaFragment instance, MediaPlayer2 state) {
    instance.mediaPlayerController = state;
  }
}
