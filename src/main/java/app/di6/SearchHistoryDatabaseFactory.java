/*
 * Passes a Context from its provider to DatabaseModule.provideSearchHistoryDatabase on each get.
 * The static provide holds the actual call and can be used without a factory instance.
 */
package app.di6;

import android.content.Context;

import ru.telralor.mes.library.search_history.database.SearchHistoryDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchHistoryDatabaseFactory implements Factory<SearchHistoryDatabase> {
    private final DatabaseModule module;

    private final Provider<Context> contextProvider;

    public SearchHistoryDatabaseFactory(DatabaseModule module,
                                        Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static SearchHistoryDatabaseFactory create(
            DatabaseModule module,
            Provider<Context> contextProvider) {
        return new SearchHistoryDatabaseFactory(module, contextProvider);
    }

    public static SearchHistoryDatabase provide(DatabaseModule module, Context context) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
        // null database is never injected.
        return Preconditions.checkNotNullFromProvides(module.provideSearchHistoryDatabase(context));
    }

    @Override
    public SearchHistoryDatabase get() {
        return provide(module, contextProvider.get());
    }
}
