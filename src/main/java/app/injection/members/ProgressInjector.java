/*
 * Members injector that assigns the given AnalyticsTracker to the screenViewReporter field of a
 * StudentLessonFragment instance.
 */
package app.injection.members;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressInjector implements MembersInjector<StudentLessonFragment> {
  private final Provider<AnalyticsTracker> screenViewReporterProvider;

  public ProgressInjector(Provider<AnalyticsTracker> screenViewReporterProvider) {
    this.screenViewReporterProvider = screenViewReporterProvider;
  }

  public static MembersInjector<StudentLessonFragment> create(Provider<AnalyticsTracker> screenViewReporterProvider) {
    return new ProgressInjector(screenViewReporterProvider);
  }

  @Override
  public void injectMembers(StudentLessonFragment instance) {
    injectDependency(instance, screenViewReporterProvider.get());
  }

  public static void injectDependency(StudentLessonFragment instance, AnalyticsTracker screenViewReporter) {
    instance.screenViewReporter = screenViewReporter;
  }
}
