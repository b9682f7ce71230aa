/*
 * Declares how a subscriber stops delivery or asks for n more items.
 */
package app.stream;

public interface Subscription {
    void cancel();

    void request(long n);
}
