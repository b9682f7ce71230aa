package hc

/**
 * An object that can be called with arbitrary parameters and returns a value of generic type.
 */
interface a_2<out R> {
    /**
     * Calls this object with the given parameters.
     * @param params parameters should be provided while calling
     * @return some result of call
     */
    fun a(vararg params: Any?): R

    /**
     * Returns a name of this object.
     */
    val name: String
}
