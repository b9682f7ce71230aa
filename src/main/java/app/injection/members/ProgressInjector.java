/*
 * Members injector that assigns the given AnalyticsTracker to the screenViewReporter field of a
 * StudentLessonFragment instance.
 */
package app.injection.members;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProgressInjector implements MembersInjector<StudentLessonFragment> {
  private final Provider<AnalyticsTracker> dependencyProvider;

  public ProgressInjector(Provider<AnalyticsTracker> dependencyProvider) {
    this.dependencyProvider = dependencyProvider;
  }

  public static MembersInjector<StudentLessonFragment> create(Provider<AnalyticsTracker> dependencyProvider) {
    return new ProgressInjector(dependencyProvider);
  }

  @Override
  public void injectMembers(StudentLessonFragment instance) {
    injectDependency(instance, dependencyProvider.get());
  }

  public static void injectDependency(StudentLessonFragment instance, AnalyticsTracker dependency) {
    instance.screenViewReporter = dependency;
  }
}
