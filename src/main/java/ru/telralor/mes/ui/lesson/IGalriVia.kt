/*
 * Implemented by the teacher's lesson screen: fragments shown in it hand it lesson actions by menu
 * id (for example R.id.finish_lesson_id), and the screen carries them out as if the menu item had
 * been chosen.
 */
package ru.telralor.mes.ui.lesson

interface IGalriVia {
    fun onActionSelected(actionId: Int)
}
