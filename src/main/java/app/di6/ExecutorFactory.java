/*
 * Supplies an Executor by calling CoreModule.provideSingleThreadExecutor on each get. It takes no
 * other dependencies, and the not-null check turns a null result from the module into a
 * NullPointerException.
 */
package app.di6;

import java.util.concurrent.Executor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExecutorFactory implements Factory<Executor> {
    private final CoreModule module;

    public ExecutorFactory(CoreModule module) {
        this.module = module;
    }

    public static ExecutorFactory create(CoreModule module) {
        return new ExecutorFactory(module);
    }

    public static Executor provide(CoreModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideSingleThreadExecutor());
    }

    @Override
    public Executor get() {
        return provide(module);
    }
}
