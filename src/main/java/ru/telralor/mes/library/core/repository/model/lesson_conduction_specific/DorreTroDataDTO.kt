/*
 * Sealed base for stage data variants, so every subclass must share its package; toString shows
 * only the key and the title.
 */
package ru.telralor.mes.library.core.repository.model.lesson_conduction_specific

import androidx.annotation.Keep

@Keep
sealed class DorreTroDataDTO {
    abstract val materialKey: String?
    abstract val title: String?
    override fun toString(): String {
        return "LessonStagDataDTO={materialKey=$materialKey; title=$title}"
    }
}
