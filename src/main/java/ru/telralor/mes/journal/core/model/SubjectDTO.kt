/*
 * Plain serializable subject record; data-class equality and hash code compare all five fields,
 * including the timestamp strings.
 */
package ru.telralor.mes.journal.core.model

import androidx.annotation.Keep
import e9.c_2
import java.io.Serializable

@Keep
data class SubjectDTO(
        @c_2("id")
        val id: Int? = 0,
        @c_2("name")
        val name: String? = null,
        @c_2("created_at")
        var createdAt: String? = null,
        @c_2("updated_at")
        var updatedAt: String? = null,
        @c_2("deleted_at")
        var deletedAt: String? = null,
) : Serializable
