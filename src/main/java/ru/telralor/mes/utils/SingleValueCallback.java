/*
 * Turns a ValueCallback into a one-shot callback: onValue runs at most once, for the first real
 * value or for the empty string that timeout forces, and later deliveries are only logged.
 */
package ru.telralor.mes.utils;

import android.webkit.ValueCallback;

import app.logging.AppLogger;

/**
 * Абстрактное тело колбэка ValueCallback, срабатывающего один раз (и вызывающее
 * {@link SingleValueCallback#onValue(String)})
 */
public abstract class SingleValueCallback implements ValueCallback<String> {

    private boolean received;
    private boolean timedOut;

    private void dispatchValue(String value) {
        synchronized (this) {
            onValue(value);
        }
    }

    @Override
    public final synchronized void onReceiveValue(String value) {
        if (timedOut) {
            AppLogger.debug("Не вызываем onReceive, т.к. таймаут", new Throwable(), "CONTENT_LIFECYCLE");
        } else if (received) {
            AppLogger.debug("Не вызываем onReceive, т.к. callback уже вызывали", new Throwable(), "CONTENT_LIFECYCLE");
        } else {
            dispatchValue(value);
        }
        // Set after every call, so any later delivery is dropped.
        received = true;
    }

    /**
     * Имитация того, что получили значение.
     */
    public synchronized void timeout() {
        // This runs before timedOut is set, so if nothing has arrived yet onValue receives "". A
        // late real value then hits the timeout branch.
        onReceiveValue("");
        timedOut = true;
    }

    /**
     * Вызывается, когда значение получено.
     * @param value полученное значение
     */
    public abstract void onValue(String value);
}
