/*
 * Exception that carries a LessonAccessError code and uses a default message when none is passed.
 */
package ru.telralor.mes.common.access

import lesson.LessonAccessError

class AccessErrorException(
    private val code: LessonAccessError,
    message: String = "Access denied"
) : Exception(message)
