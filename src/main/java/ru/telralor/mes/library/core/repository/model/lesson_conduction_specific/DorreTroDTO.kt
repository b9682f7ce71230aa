/*
 * Describes one lesson stage by type, name, duration and data list; id sits outside the
 * constructor, so equals ignores it and copy() draws a new one from the counter.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import e9.c_2

@Keep
data class DorreTroDTO(
    @c_2("type")
    val type: Type?,
    @c_2("name")
    val name: String?,
    @c_2("duration")
    val duration: Int?,
    @c_2("data")
    val data: List<DorreTroDataDTO>?,
) {
    // Each new instance takes the next value of the shared counter.
    var id: Int = Companion.idCounter++

    companion object {
        // Nothing in this class resets it, so ids run 1, 2, 3 across every stage ever built.
        var idCounter = 1
    }

    enum class Type{
        @c_2("Slides")
        SLIDES,
        @c_2("Test")
        TEST,
        @c_2("Blitz")
        BLITZ,
        @c_2("Laboratory")
        LABORATORY,
    }
}
