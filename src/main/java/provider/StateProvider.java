/*
 * Hands out LessonStatusStore objects through one lazily created StateProvider, and every get()
 * builds a new store rather than sharing one.
 */
package provider;

import dagger.internal.Factory;

public final class StateProvider implements Factory<LessonStatusStore> {
    private static final class SingletonHolder {
        private static final StateProvider INSTANCE = new StateProvider();
    }

    public static StateProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override public LessonStatusStore get() {
        return createState();
    }

    public static LessonStatusStore createState() {
        return new LessonStatusStore();
    }
}
