package app.injection.settings;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector that writes the given AnalyticsTracker into the screenViewReporter field of a
 * DownloadsFragment.
 */
public final class SettingsInjector implements MembersInjector<DownloadsFragment> {
  private final Provider<AnalyticsTracker> settingsProvider;

  public SettingsInjector(Provider<AnalyticsTracker> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<DownloadsFragment> create(Provider<AnalyticsTracker> settingsProvider) {
    return new SettingsInjector(settingsProvider);
  }

  @Override
  public void injectMembers(DownloadsFragment instance) {
    injectSettings(instance, settingsProvider.get());
  }

  public static void injectSettings(DownloadsFragment instance, AnalyticsTracker settings) {
    instance.screenViewReporter = settings;
  }
}
