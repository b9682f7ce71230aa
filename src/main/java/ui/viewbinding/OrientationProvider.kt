/*
 * Supplies a ScreenOrientation value to whoever holds the provider.
 */
package ui.viewbinding

interface OrientationProvider {
  fun getOrientation(): ScreenOrientation
}
