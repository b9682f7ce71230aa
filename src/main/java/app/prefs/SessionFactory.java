/*
 * Builds UpdatePrefs objects on demand: get() pulls a Context from the held source and passes it
 * to newInstance.
 */
package app.prefs;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionFactory implements Factory<UpdatePrefs> {
  private final Provider<Context> contextProvider;

  public SessionFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SessionFactory create(Provider<Context> contextProvider) {
    return new SessionFactory(contextProvider);
  }

  public static UpdatePrefs newInstance(Context context) {
    return new UpdatePrefs(context);
  }

  @Override
  public UpdatePrefs get() {
    // Each call yields a new UpdatePrefs, because newInstance always constructs one and nothing is
    // cached here.
    return newInstance(contextProvider.get());
  }
}
