/*
 * Maps lesson conductions to list item view models through toViewModels. An item is marked
 * selected when it equals the given conduction, and a null lessonName becomes an empty string.
 */
package conduction

import app.book.toViewModels
import app.list2.ConductionListItemViewModel
import ru.telralor.mes.lesson_conduction.model.GalriVia

fun GalriVia.toConductionItem(selected: GalriVia?) = ConductionListItemViewModel(
    calendarLessonId,
    lessonName ?: "",
    selected == this
)

fun List<GalriVia>.mapToItems(selectedGalriVia: GalriVia?) = this.toViewModels {
    it.toConductionItem(selectedGalriVia)
}
