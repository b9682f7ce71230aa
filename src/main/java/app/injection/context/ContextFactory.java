/*
 * Dagger factory that builds a fresh ResourceStrings from the Android Context supplied by its
 * provider. get() resolves the Context and delegates to the static provide each time it is called.
 */
package app.injection.context;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextFactory implements Factory<ResourceStrings> {
  private final Provider<Context> contextProvider;

  public ContextFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextFactory create(Provider<Context> contextProvider) {
    return new ContextFactory(contextProvider);
  }

  public static ResourceStrings provide(Context context) {
    return new ResourceStrings(context);
  }

  @Override
  public ResourceStrings get() {
    return provide(contextProvider.get());
  }
}
