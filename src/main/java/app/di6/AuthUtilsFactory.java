/*
 * Supplies AuthUtils by calling AuthModule.provideAuthUtils on every get, with no dependencies
 * besides the module. A null result triggers a NullPointerException from the not-null check.
 */
package app.di6;

import ru.telralor.mes.utils.session.AuthUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthUtilsFactory implements Factory<AuthUtils> {
    private final AuthModule module;

    public AuthUtilsFactory(AuthModule module) {
        this.module = module;
    }

    public static AuthUtilsFactory create(AuthModule module) {
        return new AuthUtilsFactory(module);
    }

    public static AuthUtils provide(AuthModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideAuthUtils());
    }

    @Override
    public AuthUtils get() {
        return provide(module);
    }
}
