/*
 * Builds the AppDatabase from a Context and a DatabaseCreateCallback through
 * DatabaseModule.provideAppDatabase. get resolves both providers on every call and hands them to
 * the static provide. The database it yields is the type the loaded book repository factories
 * take. Nothing here caches it, so every get reaches the module again.
 */
package app.di6;

import android.content.Context;

import db.migrations.DatabaseCreateCallback;

import ru.telralor.mes.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppDatabaseFactory implements Factory<AppDatabase> {
    private final DatabaseModule module;

    private final Provider<Context> contextProvider;

    private final Provider<DatabaseCreateCallback> appDatabaseCallbackProvider;

    public AppDatabaseFactory(DatabaseModule module,
            Provider<Context> contextProvider,
            Provider<DatabaseCreateCallback> appDatabaseCallbackProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.appDatabaseCallbackProvider = appDatabaseCallbackProvider;
    }

    public static AppDatabaseFactory create(
            DatabaseModule module,
            Provider<Context> contextProvider,
            Provider<DatabaseCreateCallback> appDatabaseCallbackProvider) {
        return new AppDatabaseFactory(module, contextProvider, appDatabaseCallbackProvider);
    }

    public static AppDatabase provide(DatabaseModule module, Context context,
                                      DatabaseCreateCallback appDatabaseCallback) {
        return Preconditions.checkNotNullFromProvides(module.provideAppDatabase(context, appDatabaseCallback));
    }

    @Override
    public AppDatabase get() {
        // The Context comes first and the callback second, matching the provide and module
        // signatures.
        return provide(module, contextProvider.get(), appDatabaseCallbackProvider.get());
    }
}
