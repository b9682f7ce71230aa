/*
 * Produces an AuthRetryInterceptor around an AuthRefresher. get() reads refresherProvider on each
 * call and passes that value to create, so every call yields a new interceptor and none is cached
 * here.
 */
package app.network.interceptors;

import ia.e_2;
import mb.a_2;
import ru.telralor.mes.api.AuthRefresher;

public final class AuthRefresherProvider implements e_2<AuthRetryInterceptor> {
    private final a_2<AuthRefresher> refresherProvider;

    public AuthRefresherProvider(a_2<AuthRefresher> refresherProvider) {
        this.refresherProvider = refresherProvider;
    }

    public static AuthRefresherProvider of(a_2<AuthRefresher> refresherProvider) {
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
