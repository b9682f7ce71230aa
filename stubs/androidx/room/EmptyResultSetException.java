/*
 * Stand-in for androidx.room.EmptyResultSetException of room-rxjava2 (no matching version is served):
 * the error an Rx Room query emits when it finds no row.
 */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
