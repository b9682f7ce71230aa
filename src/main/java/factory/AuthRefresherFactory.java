/*
 * Builds AuthRefresher instances for dependency injection, holding one provider per dependency. On
 * each get, it resolves every provider except the MesApiService one and passes the results to
 * newInstance. The MesApiService provider itself is handed over, so AuthRefresher resolves it only
 * when it needs to. The constructor and create take their arguments in the same order, with the
 * database before the session provider.
 */
package factory;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.telralor.mes.api.AuthRefresher;
import ru.telralor.mes.database.AppDatabase;

import api.MesApiService;

import schedulers.SchedulerProvider;

import session.SessionProvider;

import app.scheduling.SessionComponentHolder;

public final class AuthRefresherFactory implements Factory<AuthRefresher> {

    /**
     * Kept as a provider and passed on unresolved, unlike the other dependencies.
     */
    private final Provider<MesApiService> apiProvider;

    private final Provider<SessionComponentHolder> appComponentHolderProvider;

    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<SessionProvider> sessionProvider;
    private final Provider<AppDatabase> appDatabaseProvider;

    public AuthRefresherFactory(
        Provider<MesApiService> apiProvider,
        Provider<SessionComponentHolder> appComponentHolderProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<AppDatabase> appDatabaseProvider,
        Provider<SessionProvider> sessionProvider
    ) {
        this.apiProvider = apiProvider;
        this.appComponentHolderProvider = appComponentHolderProvider;
        this.schedulerProvider = schedulerProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.sessionProvider = sessionProvider;
    }

    /**
     * Static entry point that is equivalent to the constructor, with the same argument order.
     */
    public static AuthRefresherFactory create(Provider<MesApiService> apiProvider,
        Provider<SessionComponentHolder> appComponentHolderProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<AppDatabase> appDatabaseProvider,
        Provider<SessionProvider> sessionProvider) {
        return new AuthRefresherFactory(apiProvider, appComponentHolderProvider,
            schedulerProvider, appDatabaseProvider, sessionProvider);
    }

    /**
     * Creates one refresher directly from already-resolved dependencies; only MesApiService is still
     * given as a provider.
     */
    public static AuthRefresher newInstance(
        Provider<MesApiService> apiProvider, SessionComponentHolder appComponentHolderProvider,
        SchedulerProvider schedulerProvider,
        AppDatabase appDatabaseProvider, SessionProvider sessionProvider) {
        return new AuthRefresher(apiProvider, appComponentHolderProvider, schedulerProvider,
            appDatabaseProvider, sessionProvider);
    }

    @Override
    public AuthRefresher get() {
        // Every call resolves the providers again and returns a new AuthRefresher. Whether the
        // resolved objects are shared depends on the providers.
        return newInstance(apiProvider, appComponentHolderProvider.get(),
            schedulerProvider.get(),
            appDatabaseProvider.get(), sessionProvider.get());
    }
}
