/*
 * Member injector for MaterialsLibraryFragment that writes the given AnalyticsTracker into its
 * screenViewReporter field.
 */
package app.library;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.analytics.screen.AnalyticsTracker;

public final class SessionInjector implements MembersInjector<MaterialsLibraryFragment> {
    private final Provider<AnalyticsTracker> screenViewReporterProvider;

    public SessionInjector(Provider<AnalyticsTracker> screenViewReporterProvider) {
        this.screenViewReporterProvider = screenViewReporterProvider;
    }

    public static MembersInjector<MaterialsLibraryFragment> create(Provider<AnalyticsTracker> screenViewReporterProvider) {
        return new SessionInjector(screenViewReporterProvider);
    }

    @Override
    public void injectMembers(MaterialsLibraryFragment instance) {
        injectScreenViewReporter(instance, screenViewReporterProvider.get());
    }

    public static void injectScreenViewReporter(MaterialsLibraryFragment materialsLibraryFragment, AnalyticsTracker analyticsTracker) {
        materialsLibraryFragment.screenViewReporter = analyticsTracker;
    }
}
