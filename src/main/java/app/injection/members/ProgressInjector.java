/*
 * Members injector that assigns the given AnalyticsTracker to the screenViewReporter field of a
 * StudentLessonFragment instance.
 */
package app.injection.members;

import app.analytics.screen.AnalyticsTracker;
import dagger.MembersInjector;

public final class ProgressInjector implements MembersInjector<StudentLessonFragment> {
  public static void injectDependency(StudentLessonFragment instance, AnalyticsTracker dependency) {
    instance.screenViewReporter = dependency;
  }
}
