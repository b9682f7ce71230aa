/*
 * Supplies a WakeLockManager: each get takes a Context from its provider, calls
 * CoreModule.provideAppHelper with it and returns the result. Nothing is kept between calls, so
 * every injection reaches the module again.
 */
package app.di6;

import android.content.Context;

import ru.telralor.mes.utils.WakeLockManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsFactory implements Factory<WakeLockManager> {
    private final CoreModule module;

    private final Provider<Context> contextProvider;

    public UtilsFactory(CoreModule module,
                        Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static UtilsFactory create(CoreModule module,
                                      Provider<Context> contextProvider) {
        return new UtilsFactory(module, contextProvider);
    }

    public static WakeLockManager provide(CoreModule module, Context context) {
        // provideAppHelper must not return null; checkNotNullFromProvides throws a
        // NullPointerException if it does.
        return Preconditions.checkNotNullFromProvides(module.provideAppHelper(context));
    }

    @Override
    public WakeLockManager get() {
        return provide(module, contextProvider.get());
    }
}
