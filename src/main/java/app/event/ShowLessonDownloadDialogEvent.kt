/*
 * Event that carries the extra data needed for the lesson download dialog.
 */
package app.event

import ru.telralor.mes.lesson_conduction.model.ShowLessonDownloadDialogExtra
import com.github.terrakok.cicerone.Command

class ShowLessonDownloadDialogEvent(val extra: ShowLessonDownloadDialogExtra) : Command
