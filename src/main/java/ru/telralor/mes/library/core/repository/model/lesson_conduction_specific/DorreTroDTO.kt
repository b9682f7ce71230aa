/*
 * Describes one lesson stage by type, name, duration and data list; id sits outside the
 * constructor, so equals ignores it and copy() draws a new one from the counter.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DorreTroDTO(
    @SerializedName("type")
    val type: Type?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("duration")
    val duration: Int?,
    @SerializedName("data")
    val data: List<DorreTroDataDTO>?,
) {
    // Each new instance takes the next value of the shared counter.
    var id: Int = Companion.idCounter++

    companion object {
        // Nothing in this class resets it, so ids run 1, 2, 3 across every stage ever built.
        var idCounter = 1
    }

    enum class Type{
        @SerializedName("Slides")
        SLIDES,
        @SerializedName("Test")
        TEST,
        @SerializedName("Blitz")
        BLITZ,
        @SerializedName("Laboratory")
        LABORATORY,
    }
}
