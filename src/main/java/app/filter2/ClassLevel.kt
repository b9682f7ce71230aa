/*
 * Wraps a class level id and exposes it as decimal text, for example 7 gives "7".
 */
package app.filter2

data class ClassLevel(val id: Int) {
    val idText: String
        get() = id.toString()
}
