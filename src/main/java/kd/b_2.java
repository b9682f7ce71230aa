/*
 * Context information that an exception can carry: a list of labelled values that is rendered
 * under the exception's own message.
 */
package kd;

public interface b_2 {

    /** Returns the message followed by the context values, as a_2 formats them. */
    String a(String message);
}
