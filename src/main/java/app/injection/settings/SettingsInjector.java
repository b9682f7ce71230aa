package app.injection.settings;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

/**
 * Members injector that writes the given AnalyticsTracker into the screenViewReporter field of a
 * DownloadsFragment.
 */
public final class SettingsInjector implements MembersInjector<DownloadsFragment> {
  public static void injectSettings(DownloadsFragment instance, AnalyticsTracker settings) {
    instance.screenViewReporter = settings;
  }
}
