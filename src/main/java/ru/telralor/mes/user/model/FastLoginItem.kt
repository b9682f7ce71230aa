/*
 * Describes preset accounts for quick sign-in. Each subtype fixes a caption suffix and a color
 * resource for its role, and the shared toString shows the login followed by that suffix.
 */
package ru.telralor.mes.user.model

import android.text.TextUtils
import ru.telralor.mes.R

sealed class FastLoginItem(
    open val login: String,
    open val password: String,
    val classUnit: String,
    val colorId: Int
) {

    override fun toString(): String {
        // A blank suffix adds nothing: ParentLoginItem("user1", "p") gives "user1 Родитель", and
        // TeacherLoginItem("user1", "p") gives just "user1".
        return login + (if (TextUtils.isEmpty(classUnit)) "" else " $classUnit")
    }

    data class ParentLoginItem(override val login: String, override val password: String) :
        FastLoginItem(login, password, "Родитель", R.color.green) {
        /**
         * Data classes generate their own toString, so each subtype redeclares it to keep the base
         * login-and-suffix format.
         */
        override fun toString(): String = super.toString()
    }

    data class TeacherLoginItem(override val login: String, override val password: String) :
        FastLoginItem(login, password, "", R.color.schedule_accent_selector) {
        override fun toString(): String = super.toString()
    }

    data class PupilLoginItem(override val login: String, override val password: String, val klass: String) :
        FastLoginItem(login, password, klass, R.color.shop_search_button_text) {
        override fun toString(): String = super.toString()
    }

    data class ContentDeveloperLoginItem(override val login: String, override val password: String) :
        FastLoginItem(login, password, "Content dev.", R.color.blue) {
        override fun toString(): String = super.toString()
    }

    /**
     * Login and suffix are empty here, so toString yields an empty string and the token never
     * appears in it.
     */
    data class TokenLoginItem(val token: String?) : FastLoginItem("", "", "", R.color.shop_search_button_text) {
        override fun toString(): String = super.toString()
    }
}
