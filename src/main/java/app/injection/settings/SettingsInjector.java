package app.injection.settings;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Members injector that writes the given AnalyticsTracker into the screenViewReporter field of a
 * DownloadsFragment.
 */
public final class SettingsInjector implements MembersInjector<DownloadsFragment> {
  private final Provider<AnalyticsTracker> screenViewReporterProvider;

  public SettingsInjector(Provider<AnalyticsTracker> screenViewReporterProvider) {
    this.screenViewReporterProvider = screenViewReporterProvider;
  }

  public static MembersInjector<DownloadsFragment> create(Provider<AnalyticsTracker> screenViewReporterProvider) {
    return new SettingsInjector(screenViewReporterProvider);
  }

  @Override
  public void injectMembers(DownloadsFragment instance) {
    injectSettings(instance, screenViewReporterProvider.get());
  }

  public static void injectSettings(DownloadsFragment instance, AnalyticsTracker screenViewReporter) {
    instance.screenViewReporter = screenViewReporter;
  }
}
