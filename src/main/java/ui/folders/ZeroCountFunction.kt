/*
 * Always reports a count of zero, whatever item it gets.
 */
package ui.folders

object ZeroCountFunction : (Any?) -> Int {
    override fun invoke(p1: Any?): Int = 0
}
