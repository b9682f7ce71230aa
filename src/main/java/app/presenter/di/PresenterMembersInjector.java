/*
 * Member injection that writes the given AnalyticsTracker straight into the screenViewReporter
 * field of a HistoryFragment.
 */
package app.presenter.di;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<AnalyticsTracker> screenViewReporterProvider;

  public PresenterMembersInjector(Provider<AnalyticsTracker> screenViewReporterProvider) {
    this.screenViewReporterProvider = screenViewReporterProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<AnalyticsTracker> screenViewReporterProvider) {
    return new PresenterMembersInjector(screenViewReporterProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    injectPresenter(instance, screenViewReporterProvider.get());
  }

  public static void injectPresenter(HistoryFragment instance, AnalyticsTracker screenViewReporter) {
    instance.screenViewReporter = screenViewReporter;
  }
}
