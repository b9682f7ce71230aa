/*
 * The Default companion forwards nextBits to one platform source that is created once.
 */
package random

import java.io.Serializable

abstract class RandomBase {
    abstract fun nextBits(): Int

    companion object Default: RandomBase(), Serializable {

        private val PLATFORM: PlatformRandom = ThreadLocalRandomSource()
        override fun nextBits(): Int = PLATFORM.nextBits()

        /**
         * Serialization writes SerializedHolder, whose readResolve returns Default, so
         * deserializing always yields the same singleton.
         */
        private fun writeReplace(): Any = SerializedHolder

        private object SerializedHolder: Serializable {
            private fun readResolve(): Any = Default
        }

    }
}
