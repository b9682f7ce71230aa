/*
 * Holds two remote-config timeouts, one for loading a lesson and one for loading a slide, each
 * read under the key named in its annotation.
 */
package ru.telralor.mes.mobile_services.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LessonStatisticsTiming(
    @SerializedName("lesson_load_timeout")
    val lessonLoadTimeout: Long,
    @SerializedName("slide_load_timeout")
    val slideLoadTimeout: Long
)
