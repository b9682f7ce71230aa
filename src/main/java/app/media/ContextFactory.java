/*
 * Creates a new MediaPlayer2 on each get(), asking the Context provider at that moment. provide()
 * builds one directly from a Context already at hand.
 */
package app.media;

import android.content.Context;

import ia.e_2;

import mb.a_2;

public final class ContextFactory implements e_2<MediaPlayer2> {
  private final a_2<Context> contextProvider;

  public ContextFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextFactory create(a_2<Context> contextProvider) {
    return new ContextFactory(contextProvider);
  }

  public static MediaPlayer2 provide(Context context) {
    return new MediaPlayer2(context);
  }

  @Override
  public MediaPlayer2 get() {
    return provide(contextProvider.get());
  }
}
