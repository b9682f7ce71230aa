/*
 * Receives either the typed result of an asynchronous call or the throwable it failed with.
 */
package ru.telralor.mes.api2.core;

public interface AsyncCallback<T> {

    void onSuccess(T result);

    void onFailure(Throwable t);

}
