/*
 * Returns a new TopicSubscriber on every get() or create() call. Only the factory itself is a
 * single instance, built lazily by the holder class on the first getInstance() call.
 */
package di.settings;

import dagger.internal.Factory;

public final class SettingsStoreFactory implements Factory<TopicSubscriber> {


    private static final class SingletonHolder {

        private static final SettingsStoreFactory instance = new SettingsStoreFactory();
    }

    public static SettingsStoreFactory getInstance() {
        return SingletonHolder.instance;
    }

    public static TopicSubscriber create() {
        return new TopicSubscriber();
    }

    @Override
    public TopicSubscriber get() {
        return create();
    }
}
