/*
 * Backs PlatformRandom with whatever Random RandomStorage returns on each access.
 */
package random

import java.util.Random

internal class ThreadLocalRandomSource : PlatformRandom() {
    private val storage = RandomStorage()
    override val javaRandom: Random get() = storage.get()
}
