/*
 * Creates an AnalyticsLogger from a stored Context holder: get() reads the Context and passes it
 * to provide, which constructs a new logger on every call, so callers that need one shared logger
 * must keep it themselves.
 */
package app.analytics;

import android.content.Context;

import ia.e_2;

import mb.a_2;

public final class ContextServiceFactory implements e_2<AnalyticsLogger> {
    private final a_2<Context> contextProvider;

    public ContextServiceFactory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextServiceFactory create(a_2<Context> contextProvider) {
        return new ContextServiceFactory(contextProvider);
    }

    public static AnalyticsLogger provide(Context contextProvider) {
        return new AnalyticsLogger(contextProvider);
    }

    @Override
    public AnalyticsLogger get() {
        return provide(contextProvider.get());
    }
}
