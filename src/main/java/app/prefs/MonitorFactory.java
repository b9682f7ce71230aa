/*
 * Makes UpdatePrefs2 objects on demand, reading a Context from the held source whenever get() is
 * called.
 */
package app.prefs;

import android.content.Context;
import ia.e_2;
import mb.a_2;

public final class MonitorFactory implements e_2<UpdatePrefs2> {
  private final a_2<Context> contextProvider;

  public MonitorFactory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MonitorFactory create(a_2<Context> contextProvider) {
    return new MonitorFactory(contextProvider);
  }

  public static UpdatePrefs2 newInstance(Context context) {
    return new UpdatePrefs2(context);
  }

  @Override
  public UpdatePrefs2 get() {
    // No instance is kept between calls; each get() returns a separately constructed UpdatePrefs2.
    return newInstance(contextProvider.get());
  }
}
