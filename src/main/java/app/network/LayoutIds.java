/*
 * Holds one layout resource id, set in the static initializer.
 */
package app.network;

public final class LayoutIds {
  public static final int layoutId;

  static {
    layoutId = 2131558462;
  }
}
