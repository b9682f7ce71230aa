/*
 * Exposes an int identifier through a single getter.
 */
package app.content;

public interface HasId {
    int getId();
}
