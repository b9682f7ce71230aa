/*
 * Class unit record whose id and display name can be set from outside but not read. Equality and
 * hash code are overridden to compare only id, classLevelId and display name, so className and
 * homeBased never affect them.
 */
package ru.telralor.mes.journal.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class ClassUnitDTO(
        // id и name снаружи можно только задать, но не прочитать
        @SerializedName("id")
        private var id: Int? = 0,
        @SerializedName("class_level_id")
        var classLevelId: Int? = null,
        @SerializedName("display_name")
        private var name: String? = null,
        @SerializedName("name")
        val className: String? = null,
        @SerializedName("home_based")
        var homeBased: Boolean? = null
) : Serializable {
    fun setId(id: Int?) {
        this.id = id
    }

    fun setName(name: String?) {
        this.name = name
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, not merely an instance of ClassUnitDTO.
        if (other == null || ClassUnitDTO::class.java != other::class.java) return false
        other as ClassUnitDTO
        if (id != other.id) return false
        if (classLevelId != other.classLevelId) return false
        return name == other.name
    }

    override fun hashCode(): Int {
        // Null id and null name hash to 0; e.g. id 5, classLevelId 2, name null gives 31*5+2 =
        // 157, then 31*157+0 = 4867.
        var result = id.hashCode()
        result = 31 * result + (classLevelId ?: 0)
        result = 31 * result + name.hashCode()
        return result
    }
}
