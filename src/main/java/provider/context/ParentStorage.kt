/*
 * Remembers which child a parent chose, by the child's profile id, in SharedPreferences. With
 * nothing chosen (or the choice cleared with null) the id reads as -1, which matches no child.
 */
package provider.context

import android.content.SharedPreferences
import app.child.Child

class ParentStorage(private val preferences: SharedPreferences) {

    val selectedChildId: Int
        get() = preferences.getInt(KEY_SELECTED_CHILD_ID, NO_CHILD)

    fun saveSelectedChild(child: Child?) {
        val editor = preferences.edit()
        if (child == null) {
            editor.remove(KEY_SELECTED_CHILD_ID)
        } else {
            editor.putInt(KEY_SELECTED_CHILD_ID, child.profileId)
        }
        editor.apply()
    }

    private companion object {
        const val KEY_SELECTED_CHILD_ID = "parent_selected_child_id"
        const val NO_CHILD = -1
    }
}
