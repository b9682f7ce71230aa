/*
 * Builds UpdatePrefs objects on demand: get() pulls a Context from the held source and passes it
 * to newInstance.
 */
package app.prefs;

import android.content.Context;
import ia.e_2;
import mb.a_2;

public final class SessionFactory implements e_2<UpdatePrefs> {
  private final a_2<Context> contextProvider;

  public SessionFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SessionFactory create(a_2<Context> contextProvider) {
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
