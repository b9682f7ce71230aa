/*
 * Offers a static init that takes the Application; its body is empty.
 */
package ru.telralor.mes;

import android.app.Application;

public class AppInitializer {

    public static void init(Application application) {
    }
}
