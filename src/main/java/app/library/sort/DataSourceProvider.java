/*
 * Returns a new MaterialsCache from every get call; getInstance always yields the same provider,
 * which the nested holder class creates on first use.
 */
package app.library.sort;

import dagger.internal.Factory;

public final class DataSourceProvider implements Factory<MaterialsCache> {

    public static DataSourceProvider getInstance() {
        return DataSourceHolder.instance;
    }

    public static MaterialsCache newDataSource() {
        return new MaterialsCache();
    }

    @Override
    public MaterialsCache get() {
        return newDataSource();
    }

    private static final class DataSourceHolder {
        private static final DataSourceProvider instance = new DataSourceProvider();
    }
}
