/*
 * Maps each help-list entry to one ContentActions call: support to print, privacy to edit, terms
 * to view, contacts to note and FAQ to share. It keeps no state and never touches its view.
 */
package ru.telralor.mes.user.auth.login.help.core.presenter

import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import app.actions2.ContentActions

@InjectViewState
class LoginHelpListPresenter(
    private val router: ContentActions
) : MvpPresenter<MvpView>() {

    fun openSupport() {
        router.sendPrintAction()
    }

    fun openPrivacy() {
        router.sendEditAction()
    }

    fun openTerms() {
        router.sendViewAction()
    }

    fun openContacts() {
        router.sendNoteAction()
    }

    fun openFaq() {
        router.sendShareAction()
    }
}
