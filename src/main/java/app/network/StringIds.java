/*
 * Holds two string resource ids, set in the static initializer.
 */
package app.network;

public final class StringIds {
  public static final int labelId;
  public static final int hintId;

  static {
    labelId = 2131886172;
    hintId = 2131886311;
  }
}
