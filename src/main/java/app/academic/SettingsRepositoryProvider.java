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
    private final Provider<AcademicYearRepository> repositoryProvider;
    private final Provider<AuthCookieInterceptor> headerInterceptorProvider;

    /**
     * repositoryProvider supplies the AcademicYearRepository and headerInterceptorProvider supplies
     * the AuthCookieInterceptor; create must receive them in that order.
     */
    public SettingsRepositoryProvider(Provider<AcademicYearRepository> repositoryProvider, Provider<AuthCookieInterceptor> headerInterceptorProvider) {
        this.repositoryProvider = repositoryProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
    }

    public static SettingsRepositoryProvider create(Provider<AcademicYearRepository> repositoryProvider, Provider<AuthCookieInterceptor> headerInterceptorProvider) {
        return new SettingsRepositoryProvider(repositoryProvider, headerInterceptorProvider);
    }

    public static AcademicYearLoader provide(AcademicYearRepository repository, AuthCookieInterceptor headerInterceptor) {
        return new AcademicYearLoader(repository, headerInterceptor);
    }

    /**
     * Asks both providers on every call and builds a new loader each time; this class itself
     * caches nothing.
     */
    @Override
    public AcademicYearLoader get() {
        return provide(this.repositoryProvider.get(), this.headerInterceptorProvider.get());
    }
}
