/*
 * Callbacks of a tablet teacher lesson screen that its stage panels raise: a panel asks for the
 * variant-distribution tip, and the screen lets its tip presenter decide whether to show it.
 */
package lessonview

interface LessonStageCallbacks {
    fun onTipRequested()
}
