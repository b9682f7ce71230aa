/*
 * Creates a new MediaPlayer2 on each get(), asking the Context provider at that moment. provide()
 * builds one directly from a Context already at hand.
 */
package app.media;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory<MediaPlayer2> {
  private final Provider<Context> contextProvider;

  public ContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextFactory create(Provider<Context> contextProvider) {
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
