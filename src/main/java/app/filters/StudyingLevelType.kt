/*
 * Filter option for a studying level, identified by a numeric id and carrying a display name.
 */
package app.filters

import app.content.HasId
import java.io.Serializable

class StudyingLevelType(val name: String, private val id: Int) : HasId, Serializable {

    override fun getId(): Int = id

    /**
     * Equality uses only id, so two levels with different names but the same id are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as StudyingLevelType
        return id == other.id
    }

    override fun hashCode() = id

    override fun toString() = "StudyingLevelTypeForFilter { id=$id, name='$name }"
}
