/*
 * Error event holding a string resource id, which defaults to start_lesson_error.
 */
package app.event

import ru.telralor.mes.R

class ShowErrorEvent(
        val resId: Int = R.string.start_lesson_error
) : BaseEvent()
