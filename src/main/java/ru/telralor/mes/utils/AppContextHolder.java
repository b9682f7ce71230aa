/*
 * Keeps a weak reference to the application context so static code can read string resources
 * without keeping the context alive; setContext must be called first.
 */
package ru.telralor.mes.utils;

import android.content.Context;

import java.lang.ref.WeakReference;

import ru.telralor.mes.R;

public class AppContextHolder {

    private static WeakReference<Context> contextRef = new WeakReference<Context>(null);

    public static void setContext(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
    }

    /** The application context, or null before setContext has run or after it was collected. */
    public static Context getContext() {
        return contextRef.get();
    }

    public static String getFilterWithoutDisciplineText() {
        Context context = contextRef.get();
        if(context == null) {
            // Reached before setContext has run or after the context was collected.
            return "empty";
        }
        return context.getResources().getString(R.string.filter_without_discipline);
    }
}
