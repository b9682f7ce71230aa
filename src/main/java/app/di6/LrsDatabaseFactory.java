/*
 * Supplies the LrsDatabase: each get takes a Context from its provider and calls
 * DatabaseModule.provideLrsDatabase with it through the static provide.
 */
package app.di6;

import android.content.Context;

import ru.telralor.mes.statistics.lrs.db.LrsDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LrsDatabaseFactory implements Factory<LrsDatabase> {
    private final DatabaseModule module;

    private final Provider<Context> contextProvider;

    public LrsDatabaseFactory(DatabaseModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LrsDatabaseFactory create(DatabaseModule module,
            Provider<Context> contextProvider) {
        return new LrsDatabaseFactory(module, contextProvider);
    }

    public static LrsDatabase provide(DatabaseModule module,
            Context context) {
        // The not-null check throws a NullPointerException if the module returns null. Nothing in
        // this class keeps the database between calls.
        return Preconditions.checkNotNullFromProvides(module.provideLrsDatabase(context));
    }

    @Override
    public LrsDatabase get() {
        return provide(module, contextProvider.get());
    }
}
