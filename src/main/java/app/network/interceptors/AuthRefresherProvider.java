/*
 * Produces an AuthRetryInterceptor around an AuthRefresher. get() reads refresherProvider on each
 * call and passes that value to create, so every call yields a new interceptor and none is cached
 * here.
 */
package app.network.interceptors;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.telralor.mes.api.AuthRefresher;

public final class AuthRefresherProvider implements Factory<AuthRetryInterceptor> {
    private final Provider<AuthRefresher> refresherProvider;

    public AuthRefresherProvider(Provider<AuthRefresher> refresherProvider) {
        this.refresherProvider = refresherProvider;
    }

    public static AuthRefresherProvider of(Provider<AuthRefresher> refresherProvider) {
        return new AuthRefresherProvider(refresherProvider);
    }

    public static AuthRetryInterceptor create(AuthRefresher refresher) {
        return new AuthRetryInterceptor(refresher);
    }

    @Override
    public AuthRetryInterceptor get() {
        return create(refresherProvider.get());
    }
}
