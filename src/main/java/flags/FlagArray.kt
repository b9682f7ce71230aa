/*
 * Holds up to ten int values by index, with a bitmask recording which slots were set so an unset
 * slot can be told apart from a stored zero.
 */
package flags

class FlagArray {

    private var mask = 0
    private val values: IntArray = IntArray(10)

    operator fun set(index: Int, value: Int): FlagArray {
        // Out-of-range indices are silently ignored, and set returns this so calls can be chained.
        if(index in 0 until values.size) {
            mask = mask or (1 shl index)
            values[index] = value
        }
        return this
    }

    fun merge(source: FlagArray) {
        for (i in 0 until 10) {
            if (source.has(i))
                this[i] = source[i]
        }
    }

    operator fun get(index:Int): Int{
        return values[index]
    }

    /**
     * Unset slots give sentinels here instead of the raw zero that get returns.
     */
    fun getSlot1() = if (has(1)) values[1] else -1
    fun getSlot7() = if (has(7)) values[7] else {UShort.MAX_VALUE.toInt()}
    fun getSlot4() = if (has(4)) values[4] else Int.MAX_VALUE
    fun getSlot5OrDefault(defValue:Int) = if (has(5)) values[5] else defValue

    fun has(index: Int) : Boolean{
        return mask and (1 shl index) != 0
    }

    fun count(): Int = Integer.bitCount(mask)

    companion object

}
