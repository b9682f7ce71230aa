/*
 * Exposes one method per content action; each builds a fresh screen instance and hands it to the
 * navigateTo inherited from Router, so no state is kept between calls.
 */
package app.actions2

import app.fragments.EditScreen
import app.fragments.NoteScreen
import app.fragments.PrintScreen
import app.fragments.ShareScreen
import app.fragments.ViewScreen
import com.github.terrakok.cicerone.Router

/**
 * 콘텐츠 관련 액션
 */
class ContentActions : Router() {

    fun sendEditAction() {
        navigateTo(EditScreen())
    }

    fun sendViewAction() {
        navigateTo(ViewScreen())
    }

    fun sendNoteAction() {
        navigateTo(NoteScreen())
    }

    fun sendShareAction() {
        navigateTo(ShareScreen())
    }

    fun sendPrintAction() {
        navigateTo(PrintScreen())
    }
}
