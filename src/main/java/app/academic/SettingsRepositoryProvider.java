/*
 * Dagger factory that builds an AcademicYearLoader from a repository and a cookie interceptor,
 * each taken from an a_2 provider.
 */
package app.academic;

import dagger.internal.Factory;

import mb.a_2;

import app.data.repository.AcademicYearRepository;
import app.network.interceptors.AuthCookieInterceptor;

public final class SettingsRepositoryProvider implements Factory<AcademicYearLoader> {
    private final a_2<AcademicYearRepository> profileProvider;
    private final a_2<AuthCookieInterceptor> settingsProvider;

    /**
     * profileProvider supplies the AcademicYearRepository and settingsProvider supplies the
     * AuthCookieInterceptor, whatever their names suggest; create must receive them in that order.
     */
    public SettingsRepositoryProvider(a_2<AcademicYearRepository> profileProvider, a_2<AuthCookieInterceptor> settingsProvider) {
        this.profileProvider = profileProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SettingsRepositoryProvider create(a_2<AcademicYearRepository> profileProvider, a_2<AuthCookieInterceptor> settingsProvider) {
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
