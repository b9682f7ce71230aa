/*
 * Builds ContextService instances from a Context provider and a ProfileManager provider, reading
 * both on each get(), so no service is cached. of() only wraps the providers. create() is the one
 * place ContextService is constructed and can be called directly with concrete values.
 */
package provider.context;

import android.content.Context;

import app.content3.ProfileManager;

import ia.e_2;

import mb.a_2;

public final class ContextServiceFactory implements e_2<ContextService> {
  private final a_2<Context> contextProvider;

  private final a_2<ProfileManager> dependencyProvider;

  public ContextServiceFactory(a_2<Context> contextProvider,
      a_2<ProfileManager> dependencyProvider) {
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static ContextServiceFactory of(a_2<Context> contextProvider,
      a_2<ProfileManager> dependencyProvider) {
    return new ContextServiceFactory(contextProvider, dependencyProvider);
  }

  public static ContextService create(Context context, ProfileManager dependency) {
    return new ContextService(context, dependency);
  }

  @Override
  public ContextService get() {
    return create(contextProvider.get(), dependencyProvider.get());
  }
}
