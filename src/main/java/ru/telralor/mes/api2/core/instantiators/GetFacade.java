/*
 * Holds the one GetRequestsTestingSystem created with it; the package-private constructor leaves
 * Http as the holder of the instance.
 */
package ru.telralor.mes.api2.core.instantiators;

public class GetFacade {

    private final GetRequestsTestingSystem testingSystem = new GetRequestsTestingSystem();

    GetFacade() {

    }

    public GetRequestsTestingSystem testingSystem() {
        return testingSystem;
    }

}
