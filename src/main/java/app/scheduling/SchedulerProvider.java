/*
 * Creates a fresh LoginComponentHolder on each get through one shared provider object, which the
 * holder class builds the first time getInstance runs.
 */
package app.scheduling;

import dagger.internal.Factory;

public final class SchedulerProvider implements Factory<LoginComponentHolder> {

    public static SchedulerProvider getInstance() {
        return SchedulerHolder.instance;
    }

    public static LoginComponentHolder newScheduler() {
        return new LoginComponentHolder();
    }

    @Override
    public LoginComponentHolder get() {
        return newScheduler();
    }

    private static final class SchedulerHolder {
        private static final SchedulerProvider instance = new SchedulerProvider();
    }
}
