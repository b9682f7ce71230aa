/*
 * Member injection that writes the given AnalyticsTracker straight into the screenViewReporter
 * field of a HistoryFragment.
 */
package app.presenter.di;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

public final class PresenterMembersInjector implements MembersInjector<HistoryFragment> {
  public static void injectPresenter(HistoryFragment instance, AnalyticsTracker screenViewReporter) {
    instance.screenViewReporter = screenViewReporter;
  }
}
