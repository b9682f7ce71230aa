/*
 * Supplies UserSessionData by reading JabberModule.getUserSessionData on each get, with no other
 * inputs. A null value from the module is rejected with a NullPointerException.
 */
package app.di6;

import app.di3.UserSessionData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactory implements Factory<UserSessionData> {
    private final JabberModule module;

    public ClientFactory(JabberModule module) {
        this.module = module;
    }

    public static ClientFactory create(JabberModule module) {
        return new ClientFactory(module);
    }

    public static UserSessionData provide(JabberModule module) {
        return Preconditions.checkNotNullFromProvides(module.getUserSessionData());
    }

    @Override
    public UserSessionData get() {
        return provide(module);
    }
}
