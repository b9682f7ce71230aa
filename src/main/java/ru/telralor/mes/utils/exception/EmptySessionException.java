/*
 * Thrown (or reported to a listener) when a request needs the user's session but the session is
 * empty: nobody is logged in, so there is no token to send.
 */
package ru.telralor.mes.utils.exception;

public class EmptySessionException extends Exception {
    public EmptySessionException() {
        super("Session is empty: no user is logged in");
    }
}
