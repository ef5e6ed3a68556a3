// Replacement for Room's Rx support, which no registry here serves, written from Room's generated calls.
package androidx.room;

/** Thrown by a Single query that found no row. */
public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
