/*
 * A single ScreenFactory comes from a holder class built on first access, yet get() and create()
 * return a new ForceLogout on every call.
 */
package ru.telralor.mes;

import dagger.internal.Factory;

public final class ScreenFactory implements Factory<ForceLogout> {
    public static ScreenFactory instance() {
        return InstanceHolder.INSTANCE;
    }

    public static ForceLogout create() {
        return new ForceLogout();
    }

    @Override
    public ForceLogout get() {
        return create();
    }

    private static final class InstanceHolder {
        private static final ScreenFactory INSTANCE = new ScreenFactory();
    }
}
