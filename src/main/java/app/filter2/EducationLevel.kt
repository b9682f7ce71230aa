/*
 * A Serializable education level reached through HasId. Its equality and hash cover both
 * classInterval and the id.
 */
package app.filter2

import app.content.HasId
import java.io.Serializable

class EducationLevel(
    val classInterval: String,
    private val _id: Int
) : HasId, Serializable {

    override fun getId(): Int = _id

    /**
     * Two levels with the same id but different classInterval are unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is EducationLevel -> false
            classInterval != other.classInterval -> false
            else -> _id == other._id
        }
    }

    override fun hashCode(): Int {
        var result = classInterval.hashCode()
        // Uses the usual 31-multiplier combination over the same two fields that equals compares,
        // so equal levels share a hash.
        result = 31 * result + _id
        return result
    }

    override fun toString(): String {
        return "EducationLevel(classInterval=$classInterval, _id=$_id)"
    }
}
