/*
 * Event that carries the extra data needed for the lesson download dialog.
 */
package app.event

import ru.telralor.mes.lesson_conduction.model.ShowLessonDownloadDialogExtra
import y2.e_2

class ShowLessonDownloadDialogEvent(val extra: ShowLessonDownloadDialogExtra) : e_2
