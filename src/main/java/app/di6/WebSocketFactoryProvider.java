/*
 * Exposes an OkHttpWebSocketFactory as a WebSocketFactory through
 * JabberModule.bindWebSocketFactory. The constructor keeps the module and the provider. Each get
 * resolves the concrete factory and passes it to the static provide, which code can also call
 * directly when both values are at hand.
 */
package app.di6;

import ru.telralor.mes.api2.jabber.OkHttpWebSocketFactory;
import ru.telralor.mes.api2.jabber.WebSocketFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WebSocketFactoryProvider implements Factory<WebSocketFactory> {
    private final JabberModule module;

    private final Provider<OkHttpWebSocketFactory> implProvider;

    public WebSocketFactoryProvider(JabberModule module,
                                    Provider<OkHttpWebSocketFactory> implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    public static WebSocketFactoryProvider create(JabberModule module,
            Provider<OkHttpWebSocketFactory> implProvider) {
        return new WebSocketFactoryProvider(module, implProvider);
    }

    public static WebSocketFactory provide(JabberModule module,
                                           OkHttpWebSocketFactory impl) {
        // checkNotNullFromProvides throws a NullPointerException if the binding method returns
        // null.
        return Preconditions.checkNotNullFromProvides(module.bindWebSocketFactory(impl));
    }

    @Override
    public WebSocketFactory get() {
        return provide(module, implProvider.get());
    }
}
