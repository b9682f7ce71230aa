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
   * sharedPreferencesDelegateProvider supplies UserPreferences, analyticsDelegateProvider supplies
   * AnalyticsLogger and crashlyticsDelegateProvider supplies CrashlyticsLogger, and create and
   * provide keep the same pairing.
   */
  private final Provider<UserPreferences> sharedPreferencesDelegateProvider;
  private final Provider<AnalyticsLogger> analyticsDelegateProvider;
  private final Provider<CrashlyticsLogger> crashlyticsDelegateProvider;

  public ListModuleFactory(DelegateModule module, Provider<UserPreferences> sharedPreferencesDelegateProvider,
                           Provider<AnalyticsLogger> analyticsDelegateProvider,
                           Provider<CrashlyticsLogger> crashlyticsDelegateProvider) {
    this.module = module;
    this.sharedPreferencesDelegateProvider = sharedPreferencesDelegateProvider;
    this.analyticsDelegateProvider = analyticsDelegateProvider;
    this.crashlyticsDelegateProvider = crashlyticsDelegateProvider;
  }

  public static ListModuleFactory create(DelegateModule module,
                                         Provider<UserPreferences> sharedPreferencesDelegateProvider,
                                         Provider<AnalyticsLogger> analyticsDelegateProvider,
                                         Provider<CrashlyticsLogger> crashlyticsDelegateProvider) {
    return new ListModuleFactory(module, sharedPreferencesDelegateProvider, analyticsDelegateProvider, crashlyticsDelegateProvider);
  }

  public static List<KeyValueStore> provide(DelegateModule module, UserPreferences sharedPreferencesDelegate,
                                            AnalyticsLogger analyticsDelegate, CrashlyticsLogger crashlyticsDelegate) {
    return Preconditions.checkNotNullFromProvides(module.provideDelegates(sharedPreferencesDelegate, analyticsDelegate, crashlyticsDelegate));
  }

  @Override
  public List<KeyValueStore> get() {
    return provide(module, sharedPreferencesDelegateProvider.get(), analyticsDelegateProvider.get(), crashlyticsDelegateProvider.get());
  }
}
