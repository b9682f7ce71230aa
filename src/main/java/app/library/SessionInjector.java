/*
 * Member injector for MaterialsLibraryFragment that writes the given AnalyticsTracker into its
 * screenViewReporter field.
 */
package app.library;

import ha.b_2;

import app.analytics.screen.AnalyticsTracker;

public final class SessionInjector implements b_2<MaterialsLibraryFragment> {
    public static void injectScreenViewReporter(MaterialsLibraryFragment materialsLibraryFragment, AnalyticsTracker analyticsTracker) {
        materialsLibraryFragment.screenViewReporter = analyticsTracker;
    }
}
