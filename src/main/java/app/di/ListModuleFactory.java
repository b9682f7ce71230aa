/*
 * Dagger factory for the list of KeyValueStore instances that DelegateModule.provideDelegates
 * builds from user preferences, an analytics logger and a crash logger. Each get() resolves all
 * three providers afresh, in field order, and hands them to the static provide, so no list is
 * cached inside this factory.
 */
package app.di;

import app.analytics.AnalyticsLogger;
import app.context.UserPreferences;
import app.di.singleton.CrashlyticsLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.List;
import javax.inject.Provider;
import app.storage.KeyValueStore;

public final class ListModuleFactory implements Factory<List<KeyValueStore>> {
  private final DelegateModule module;
  /**
   * The field names do not follow their types: configProvider supplies UserPreferences,
   * settingsProvider supplies AnalyticsLogger and cacheProvider supplies CrashlyticsLogger, and
   * create and provide keep the same pairing.
   */
  private final Provider<UserPreferences> configProvider;
  private final Provider<AnalyticsLogger> settingsProvider;
  private final Provider<CrashlyticsLogger> cacheProvider;

  public ListModuleFactory(DelegateModule module, Provider<UserPreferences> configProvider,
                           Provider<AnalyticsLogger> settingsProvider, Provider<CrashlyticsLogger> cacheProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.settingsProvider = settingsProvider;
    this.cacheProvider = cacheProvider;
  }

  public static ListModuleFactory create(DelegateModule module, Provider<UserPreferences> configProvider,
                                         Provider<AnalyticsLogger> settingsProvider, Provider<CrashlyticsLogger> cacheProvider) {
    return new ListModuleFactory(module, configProvider, settingsProvider, cacheProvider);
  }

  public static List<KeyValueStore> provide(DelegateModule module, UserPreferences configProvider,
                                            AnalyticsLogger settingsProvider, CrashlyticsLogger cacheProvider) {
    return Preconditions.checkNotNullFromProvides(module.provideDelegates(configProvider, settingsProvider, cacheProvider));
  }

  @Override
  public List<KeyValueStore> get() {
    return provide(module, configProvider.get(), settingsProvider.get(), cacheProvider.get());
  }
}
