// Replacement for Room's Rx support, which is not served here.
package androidx.room;

/** Thrown by a Single query that found no row. */
public class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(String message) {
        super(message);
    }
}
