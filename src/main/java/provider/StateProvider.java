/*
 * Hands out LessonStatusStore objects through one lazily created StateProvider, and every get()
 * builds a new store rather than sharing one.
 */
package provider;

import ia.e_2;

public final class StateProvider implements e_2<LessonStatusStore> {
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
