/*
 * Builds MaterialRepository instances for a provider-based injection setup. create wraps four
 * providers in a factory, and each get() pulls one value from every provider and hands them to
 * provideMaterials, which calls the repository constructor. Nothing is cached here, so every get()
 * yields a new repository.
 */
package app.materials3;

import dagger.internal.Factory;
import javax.inject.Provider;

import schedulers.SchedulerProvider;

import ru.telralor.mes.library.core.repository.source.local.old.MaterialsLocalStorage;


import dependencies.BaseAndVersionLoader;

/**
 * Holds only providers, never resolved values, so dependencies are fetched at the moment a
 * repository is requested.
 */
public final class MaterialsProviderFactory implements Factory<MaterialRepository> {

    private final Provider<MaterialsLocalStorage> localProvider;

    private final Provider<app.material2.MaterialRepository> remoteProvider;

    private final Provider<BaseAndVersionLoader> loadedBasesParserProvider;

    private final Provider<SchedulerProvider> schedulerProviderProvider;

    public MaterialsProviderFactory(
            Provider<MaterialsLocalStorage> localProvider,
            Provider<app.material2.MaterialRepository> remoteProvider,
            Provider<BaseAndVersionLoader> loadedBasesParserProvider,
            Provider<SchedulerProvider> schedulerProviderProvider) {
        this.localProvider = localProvider;
        this.remoteProvider = remoteProvider;
        this.loadedBasesParserProvider = loadedBasesParserProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
    }

    public static MaterialsProviderFactory create(Provider<MaterialsLocalStorage> localProvider,
                                                       Provider<app.material2.MaterialRepository> remoteProvider,
                                                       Provider<BaseAndVersionLoader> loadedBasesParserProvider,
                                                       Provider<SchedulerProvider> schedulerProviderProvider) {
        return new MaterialsProviderFactory(localProvider, remoteProvider, loadedBasesParserProvider, schedulerProviderProvider);
    }

    /**
     * Static so a repository can be built straight from ready values; the argument order must
     * match the MaterialRepository constructor: local, remote, loadedBasesParser, then schedulerProvider.
     */
    public static MaterialRepository provideMaterials(MaterialsLocalStorage local,
                                                app.material2.MaterialRepository remote,
                                                BaseAndVersionLoader loadedBasesParser,
                                                SchedulerProvider schedulerProvider) {
        return new MaterialRepository(local, remote, loadedBasesParser, schedulerProvider);
    }

    @Override
    public MaterialRepository get() {
        // Arguments are evaluated before construction, so an exception from any provider leaves
        // get() without building a repository.
        return provideMaterials(localProvider.get(), remoteProvider.get(), loadedBasesParserProvider.get(), schedulerProviderProvider.get());
    }
}
