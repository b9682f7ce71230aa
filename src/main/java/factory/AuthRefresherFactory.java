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
    private final Provider<MesApiService> etBookServiceProvider;

    private final Provider<SessionComponentHolder> sessionComponentHolderProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;
    private final Provider<SessionProvider> mainSessionProviderProvider;
    private final Provider<AppDatabase> appDatabaseProvider;

    public AuthRefresherFactory(
        Provider<MesApiService> etBookServiceProvider,
        Provider<SessionComponentHolder> sessionComponentHolderProvider,
        Provider<SchedulerProvider> schedulerProviderProvider,
        Provider<AppDatabase> appDatabaseProvider,
        Provider<SessionProvider> mainSessionProviderProvider
    ) {
        this.etBookServiceProvider = etBookServiceProvider;
        this.sessionComponentHolderProvider = sessionComponentHolderProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.appDatabaseProvider = appDatabaseProvider;
        this.mainSessionProviderProvider = mainSessionProviderProvider;
    }

    /**
     * Static entry point that is equivalent to the constructor, with the same argument order.
     */
    public static AuthRefresherFactory create(Provider<MesApiService> etBookServiceProvider,
        Provider<SessionComponentHolder> sessionComponentHolderProvider,
        Provider<SchedulerProvider> schedulerProviderProvider,
        Provider<AppDatabase> appDatabaseProvider,
        Provider<SessionProvider> mainSessionProviderProvider) {
        return new AuthRefresherFactory(etBookServiceProvider, sessionComponentHolderProvider,
            schedulerProviderProvider, appDatabaseProvider, mainSessionProviderProvider);
    }

    /**
     * Creates one refresher directly from already-resolved dependencies; only MesApiService is still
     * given as a provider.
     */
    public static AuthRefresher newInstance(
        Provider<MesApiService> etBookServiceProvider, SessionComponentHolder sessionComponentHolder,
        SchedulerProvider schedulerProvider,
        AppDatabase appDatabase, SessionProvider mainSessionProvider) {
        return new AuthRefresher(etBookServiceProvider, sessionComponentHolder, schedulerProvider,
            appDatabase, mainSessionProvider);
    }

    @Override
    public AuthRefresher get() {
        // Every call resolves the providers again and returns a new AuthRefresher. Whether the
        // resolved objects are shared depends on the providers.
        return newInstance(etBookServiceProvider, sessionComponentHolderProvider.get(),
            schedulerProviderProvider.get(),
            appDatabaseProvider.get(), mainSessionProviderProvider.get());
    }
}
