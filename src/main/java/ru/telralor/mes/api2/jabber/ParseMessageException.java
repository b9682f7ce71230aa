/*
 * Checked exception that carries a text reason; its package-private constructor means only this
 * package can create it.
 */
package ru.telralor.mes.api2.jabber;

public class ParseMessageException extends Exception {
    ParseMessageException(String message) {
        super(message);
    }
}
