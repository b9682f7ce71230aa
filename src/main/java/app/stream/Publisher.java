/*
 * Declares a source that hands values of type T to attached subscribers.
 */
package app.stream;

import org.reactivestreams.Subscriber;

public interface Publisher<T> {

    void subscribe(Subscriber<? super T> subscriber);
}
