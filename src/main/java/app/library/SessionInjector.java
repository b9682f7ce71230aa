/*
 * Member injector for MaterialsLibraryFragment that writes the given AnalyticsTracker into its
 * screenViewReporter field.
 */
package app.library;

import dagger.MembersInjector;

import app.analytics.screen.AnalyticsTracker;

public final class SessionInjector implements MembersInjector<MaterialsLibraryFragment> {
    public static void injectScreenViewReporter(MaterialsLibraryFragment materialsLibraryFragment, AnalyticsTracker analyticsTracker) {
        materialsLibraryFragment.screenViewReporter = analyticsTracker;
    }
}
