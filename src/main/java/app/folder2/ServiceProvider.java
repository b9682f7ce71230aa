/*
 * Dagger factory for SelectFolderPresenter that needs no inputs; get and create build a new
 * presenter on every call.
 */
package app.folder2;

import dagger.internal.Factory;

public final class ServiceProvider implements Factory<SelectFolderPresenter> {
    @Override
    public SelectFolderPresenter get() {
        return create();
    }

    public static ServiceProvider getInstance() {
        return Holder.INSTANCE;
    }

    public static SelectFolderPresenter create() {
        return new SelectFolderPresenter();
    }

    /** Holds the lazily created shared instance. */
    private static final class Holder {
        /**
         * Created the first time Holder is used, and JVM class initialisation makes that happen
         * only once.
         */
        private static final ServiceProvider INSTANCE = new ServiceProvider();
    }
}
