/*
 * Empty facade with a package-private constructor; its only instance is held by Http.
 */
package ru.telralor.mes.api2.core.instantiators;

public class PostFacade {
    PostFacade() {

    }

}
