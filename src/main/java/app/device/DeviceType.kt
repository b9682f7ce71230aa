/*
 * Enumerates phone and tablet device kinds, each carrying a string value.
 */
package app.device

enum class DeviceType(val value: String) {
    PHONE("phone"),
    TABLET("table");

    companion object
}
