/*
 * Four orientation values; UNSET stands alongside the three concrete modes.
 */
package ui.viewbinding

enum class ScreenOrientation {
  PORTRAIT,
  SENSOR,
  LANDSCAPE,
  UNSET
}
