/*
 * Hands out a new ScreenPropertyStore on every get; the provider itself is a single instance,
 * created by the nested holder class when getInstance is first called.
 */
package app.screenstate;

import dagger.internal.Factory;

public final class TrackerProvider implements Factory<ScreenPropertyStore> {

    public static TrackerProvider getInstance() {
        return TrackerHolder.instance;
    }

    public static ScreenPropertyStore newTracker() {
        return new ScreenPropertyStore();
    }

    @Override
    public ScreenPropertyStore get() {
        return newTracker();
    }

    private static final class TrackerHolder {
        private static final TrackerProvider instance = new TrackerProvider();
    }
}
