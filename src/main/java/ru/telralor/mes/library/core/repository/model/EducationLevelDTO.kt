/*
 * Holds one education level, read by Gson from the JSON keys named in SerializedName, and marked
 * Serializable so Java serialization can write it.
 */
package ru.telralor.mes.library.core.repository.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default (id -1, zeros, nulls), so a no-argument instance exists.
 */
@Keep
data class EducationLevelDTO(

    @SerializedName("id")
    val id: Long = -1,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("first_parallel")
    val firstParallel: Int = 0,
    @SerializedName("last_parallel")
    val lastParallel: Int = 0,
    @SerializedName("position")
    val position: Int = 0,
    @SerializedName("subject_ids")
    val subjectIds: List<Int>? = null
) : Serializable
