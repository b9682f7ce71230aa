/*
 * A RandomBase whose bits come from a java.util.Random that the subclass supplies.
 */
package random

internal abstract class PlatformRandom : RandomBase() {
    abstract val javaRandom: java.util.Random

    override fun nextBits(): Int = javaRandom.nextInt()
}
