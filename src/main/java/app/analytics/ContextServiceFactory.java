/*
 * Creates an AnalyticsLogger from a stored Context holder: get() reads the Context and passes it
 * to provide, which constructs a new logger on every call, so callers that need one shared logger
 * must keep it themselves.
 */
package app.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextServiceFactory implements Factory<AnalyticsLogger> {
    private final Provider<Context> contextProvider;

    public ContextServiceFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(Provider<Context> contextProvider) {
        return new ContextServiceFactory(contextProvider);
    }

    public static AnalyticsLogger provide(Context context) {
        return new AnalyticsLogger(context);
    }

    @Override
    public AnalyticsLogger get() {
        return provide(contextProvider.get());
    }
}
