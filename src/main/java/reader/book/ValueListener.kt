/*
 * Callback that receives a new Float value whenever it changes.
 */
package reader.book

interface ValueListener {
    fun onValueChanged(value: Float)
}
