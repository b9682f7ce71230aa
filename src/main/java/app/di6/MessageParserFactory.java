/*
 * Exposes a JabberMessageParserImpl as a JabberMessageParser through
 * JabberModule.bindMessageParser. The constructor stores the module and the implementation
 * provider. get resolves the implementation on each call and passes it to the static provide, so
 * whether one parser is reused across injections depends on that provider.
 */
package app.di6;

import ru.telralor.mes.api2.jabber.JabberMessageParser;
import ru.telralor.mes.api2.jabber.JabberMessageParserImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessageParserFactory implements Factory<JabberMessageParser> {
    private final JabberModule module;

    private final Provider<JabberMessageParserImpl> implProvider;

    public MessageParserFactory(JabberModule module,
                                Provider<JabberMessageParserImpl> implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    public static MessageParserFactory create(JabberModule module,
                                              Provider<JabberMessageParserImpl> implProvider) {
        return new MessageParserFactory(module, implProvider);
    }

    public static JabberMessageParser provide(JabberModule module,
            JabberMessageParserImpl messageParser) {
        // Throws a NullPointerException if bindMessageParser returns null.
        return Preconditions.checkNotNullFromProvides(module.bindMessageParser(messageParser));
    }

    @Override
    public JabberMessageParser get() {
        return provide(module, implProvider.get());
    }
}
