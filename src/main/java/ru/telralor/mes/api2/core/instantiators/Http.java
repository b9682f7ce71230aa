/*
 * Static access point: both facades are created once when the class initializes, so get() and
 * post() always return the same instances.
 */
package ru.telralor.mes.api2.core.instantiators;

public class Http {

    private static final GetFacade getFacade = new GetFacade();
    private static final PostFacade postFacade = new PostFacade();

    public static GetFacade get(){
        return getFacade;
    }

    public static PostFacade post() {
        return postFacade;
    }

}
