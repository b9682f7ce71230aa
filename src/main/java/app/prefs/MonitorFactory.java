/*
 * Makes UpdatePrefs2 objects on demand, reading a Context from the held source whenever get() is
 * called.
 */
package app.prefs;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MonitorFactory implements Factory<UpdatePrefs2> {
  private final Provider<Context> contextProvider;

  public MonitorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MonitorFactory create(Provider<Context> contextProvider) {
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
