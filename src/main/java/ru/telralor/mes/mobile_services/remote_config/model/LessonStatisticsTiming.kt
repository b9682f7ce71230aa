/*
 * Holds two remote-config timeouts, one for loading a lesson and one for loading a slide, each
 * read under the key named in its annotation.
 */
package ru.telralor.mes.mobile_services.remote_config.model

import androidx.annotation.Keep
import e9.c_2

@Keep
data class LessonStatisticsTiming(
    @c_2("lesson_load_timeout")
    val lessonLoadTimeout: Long,
    @c_2("slide_load_timeout")
    val slideLoadTimeout: Long
)
