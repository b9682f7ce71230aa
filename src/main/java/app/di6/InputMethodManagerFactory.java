/*
 * Static helper that asks CoreModule for an InputMethodManager built from a Context and rejects a
 * null result.
 */
package app.di6;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Preconditions;

public final class InputMethodManagerFactory {
    public static InputMethodManager provide(CoreModule module, Context context) {
        return Preconditions.checkNotNullFromProvides(module.provideInputMethodManager(context));
    }
}
