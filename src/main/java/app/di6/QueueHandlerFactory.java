/*
 * Exposes a MainQueueHandler as a QueueHandler through CoreModule.bindQueueHandler. The
 * constructor keeps the module and the handler provider. get resolves the handler on each call and
 * passes it to the static provide, which throws a NullPointerException if the module returns null.
 */
package app.di6;

import ru.telralor.mes.api2.jabber.MainQueueHandler;
import ru.telralor.mes.api2.jabber.QueueHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QueueHandlerFactory implements Factory<QueueHandler> {
    private final CoreModule module;

    private final Provider<MainQueueHandler> handlerProvider;

    public QueueHandlerFactory(CoreModule module, Provider<MainQueueHandler> handlerProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
    }

    public static QueueHandlerFactory create(CoreModule module,
                                             Provider<MainQueueHandler> handlerProvider) {
        return new QueueHandlerFactory(module, handlerProvider);
    }

    public static QueueHandler provide(CoreModule module, MainQueueHandler handler) {
        return Preconditions.checkNotNullFromProvides(module.bindQueueHandler(handler));
    }

    @Override
    public QueueHandler get() {
        return provide(module, handlerProvider.get());
    }
}
