/*
 * Obtains SharedPreferences from DatabaseModule.provideDefaultSharedPreferences for a Context. get
 * resolves the Context provider on every call and delegates to the static provide, so each
 * injection calls the module afresh.
 */
package app.di6;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesFactory implements Factory<SharedPreferences> {
    private final DatabaseModule module;

    private final Provider<Context> contextProvider;

    public PreferencesFactory(DatabaseModule module,
                              Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PreferencesFactory create(DatabaseModule module,
                                            Provider<Context> contextProvider) {
        return new PreferencesFactory(module, contextProvider);
    }

    public static SharedPreferences provide(DatabaseModule module, Context context) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null.
        return Preconditions.checkNotNullFromProvides(module.provideDefaultSharedPreferences(context));
    }

    @Override
    public SharedPreferences get() {
        return provide(module, contextProvider.get());
    }
}
