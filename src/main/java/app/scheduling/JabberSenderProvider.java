/*
 * Wraps a QueueHandler in a new SessionComponentHolder, with get pulling the handler from the
 * stored provider.
 */
package app.scheduling;

import dagger.internal.Factory;
import javax.inject.Provider;
import ru.telralor.mes.api2.jabber.QueueHandler;

public final class JabberSenderProvider implements Factory<SessionComponentHolder> {
    private final Provider<QueueHandler> destroyWithDelayHandlerProvider;

    public JabberSenderProvider(Provider<QueueHandler> destroyWithDelayHandlerProvider) {
        this.destroyWithDelayHandlerProvider = destroyWithDelayHandlerProvider;
    }

    public static JabberSenderProvider create(Provider<QueueHandler> destroyWithDelayHandlerProvider) {
        return new JabberSenderProvider(destroyWithDelayHandlerProvider);
    }

    public static SessionComponentHolder newJabberSender(QueueHandler queueHandler) {
        return new SessionComponentHolder(queueHandler);
    }

    @Override
    public SessionComponentHolder get() {
        // A new SessionComponentHolder is built per call, each around the handler that the
        // provider returns at that moment.
        return newJabberSender(this.destroyWithDelayHandlerProvider.get());
    }
}
