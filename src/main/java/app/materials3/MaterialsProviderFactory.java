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

    private final Provider<MaterialsLocalStorage> storageProvider;

    private final Provider<app.material2.MaterialRepository> sourceProvider;

    private final Provider<BaseAndVersionLoader> gatewayProvider;

    private final Provider<SchedulerProvider> syncProvider;

    public MaterialsProviderFactory(
            Provider<MaterialsLocalStorage> storageProvider,
            Provider<app.material2.MaterialRepository> sourceProvider,
            Provider<BaseAndVersionLoader> gatewayProvider,
            Provider<SchedulerProvider> syncProvider) {
        this.storageProvider = storageProvider;
        this.sourceProvider = sourceProvider;
        this.gatewayProvider = gatewayProvider;
        this.syncProvider = syncProvider;
    }

    public static MaterialsProviderFactory create(Provider<MaterialsLocalStorage> storageProvider,
                                                       Provider<app.material2.MaterialRepository> sourceProvider,
                                                       Provider<BaseAndVersionLoader> gatewayProvider,
                                                       Provider<SchedulerProvider> syncProvider) {
        return new MaterialsProviderFactory(storageProvider, sourceProvider, gatewayProvider, syncProvider);
    }

    /**
     * Static so a repository can be built straight from ready values; the argument order must
     * match the MaterialRepository constructor: storage, source, gateway, then sync.
     */
    public static MaterialRepository provideMaterials(MaterialsLocalStorage storage,
                                                app.material2.MaterialRepository source,
                                                BaseAndVersionLoader gateway, SchedulerProvider sync) {
        return new MaterialRepository(storage, source, gateway, sync);
    }

    @Override
    public MaterialRepository get() {
        // Arguments are evaluated before construction, so an exception from any provider leaves
        // get() without building a repository.
        return provideMaterials(storageProvider.get(), sourceProvider.get(), gatewayProvider.get(), syncProvider.get());
    }
}
