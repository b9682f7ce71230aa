/*
 * Plain serializable subject record; data-class equality and hash code compare all five fields,
 * including the timestamp strings.
 */
package ru.telralor.mes.journal.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class SubjectDTO(
        @SerializedName("id")
        val id: Int? = 0,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("created_at")
        var createdAt: String? = null,
        @SerializedName("updated_at")
        var updatedAt: String? = null,
        @SerializedName("deleted_at")
        var deletedAt: String? = null,
) : Serializable
