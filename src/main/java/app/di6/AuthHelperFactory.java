/*
 * Static helper that gets an AppVersionChecker from CoreModule.provideFileUtils for a Context and
 * rejects a null result.
 */
package app.di6;

import android.content.Context;

import ru.telralor.mes.utils.AppVersionChecker;

import dagger.internal.Preconditions;

public final class AuthHelperFactory {
    public static AppVersionChecker provide(CoreModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideFileUtils(context));
    }
}
