/*
 * Member injection that writes the given AnalyticsTracker straight into the screenViewReporter
 * field of a HistoryFragment.
 */
package app.presenter.di;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterMembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<AnalyticsTracker> presenterProvider;

  public PresenterMembersInjector(Provider<AnalyticsTracker> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<HistoryFragment> create(Provider<AnalyticsTracker> presenterProvider) {
    return new PresenterMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(HistoryFragment instance, AnalyticsTracker screenViewReporter) {
    instance.screenViewReporter = screenViewReporter;
  }
}
