/*
 * Stand-in for room-rxjava2's EmptyResultSetException (room-rxjava2 is not served at a version
 * matching room-runtime 2.5.0): thrown by a generated DAO when a query that must return one row
 * (a Single) finds none.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
