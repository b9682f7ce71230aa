/*
 * Wraps a QueueHandler in a new SessionComponentHolder, with get pulling the handler from the
 * stored provider.
 */
package app.scheduling;

import ia.e_2;
import mb.a_2;
import ru.telralor.mes.api2.jabber.QueueHandler;

public final class JabberSenderProvider implements e_2<SessionComponentHolder> {
    private final a_2<QueueHandler> provider;

    public JabberSenderProvider(a_2<QueueHandler> provider) {
        this.provider = provider;
    }

    public static JabberSenderProvider create(a_2<QueueHandler> provider) {
        return new JabberSenderProvider(provider);
    }

    public static SessionComponentHolder newJabberSender(QueueHandler queueHandler) {
        return new SessionComponentHolder(queueHandler);
    }

    @Override
    public SessionComponentHolder get() {
        // A new SessionComponentHolder is built per call, each around the handler that the
        // provider returns at that moment.
        return newJabberSender(this.provider.get());
    }
}
