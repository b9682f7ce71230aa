/*
 * One lazily created shared factory whose get forwards to create, so each call yields a new
 * MaterialSearcher rather than a cached one.
 */
package app.materials5;

import dagger.internal.Factory;

/**
 * Factory that provides {@link MaterialSearcher}
 */
public final class ContentFactory implements Factory<MaterialSearcher> {

    private static final class Holder {
        private static final ContentFactory instance = new ContentFactory();
    }

    public static ContentFactory getInstance() {
        return Holder.instance;
    }

    public static MaterialSearcher create() {
        return new MaterialSearcher();
    }

    @Override public MaterialSearcher get() {
        return create();
    }
}
