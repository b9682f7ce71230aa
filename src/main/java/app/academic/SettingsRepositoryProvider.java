/*
 * Dagger factory that builds an AcademicYearLoader from a repository and a cookie interceptor,
 * each taken from an Provider provider.
 */
package app.academic;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.data.repository.AcademicYearRepository;
import app.network.interceptors.AuthCookieInterceptor;

public final class SettingsRepositoryProvider implements Factory<AcademicYearLoader> {
    private final Provider<AcademicYearRepository> profileProvider;
    private final Provider<AuthCookieInterceptor> settingsProvider;

    /**
     * profileProvider supplies the AcademicYearRepository and settingsProvider supplies the
     * AuthCookieInterceptor, whatever their names suggest; create must receive them in that order.
     */
    public SettingsRepositoryProvider(Provider<AcademicYearRepository> profileProvider, Provider<AuthCookieInterceptor> settingsProvider) {
        this.profileProvider = profileProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SettingsRepositoryProvider create(Provider<AcademicYearRepository> profileProvider, Provider<AuthCookieInterceptor> settingsProvider) {
        return new SettingsRepositoryProvider(profileProvider, settingsProvider);
    }

    public static AcademicYearLoader provide(AcademicYearRepository profileRepository, AuthCookieInterceptor headerInterceptor) {
        return new AcademicYearLoader(profileRepository, headerInterceptor);
    }

    /**
     * Asks both providers on every call and builds a new loader each time; this class itself
     * caches nothing.
     */
    @Override
    public AcademicYearLoader get() {
        return provide(this.profileProvider.get(), this.settingsProvider.get());
    }
}
