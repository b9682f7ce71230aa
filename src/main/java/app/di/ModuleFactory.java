/*
 * Dagger factory that yields a PreferenceReader by passing the UserPreferences from its provider
 * into DelegateModule.bindProvider. get() resolves the provider on every call and routes through
 * the static provide, which component code can also call directly with an already-resolved value.
 */
package app.di;

import app.context.UserPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.storage.PreferenceReader;

public final class ModuleFactory implements Factory<PreferenceReader> {
  private final DelegateModule module;
  private final Provider<UserPreferences> userPreferencesProvider;

  public ModuleFactory(DelegateModule module, Provider<UserPreferences> userPreferencesProvider) {
    this.module = module;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  public static ModuleFactory create(DelegateModule module, Provider<UserPreferences> userPreferencesProvider) {
    return new ModuleFactory(module, userPreferencesProvider);
  }

  public static PreferenceReader provide(DelegateModule module, UserPreferences userPreferences) {
    return Preconditions.checkNotNullFromProvides(module.bindProvider(userPreferences));
  }

  @Override
  public PreferenceReader get() {
    return provide(module, userPreferencesProvider.get());
  }
}
