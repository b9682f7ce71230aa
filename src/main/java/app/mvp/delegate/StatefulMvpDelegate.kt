/*
 * Extends the Moxy MvpDelegate so that its lifecycle callbacks do nothing.
 */
package app.mvp.delegate

import android.os.Bundle
import moxy.MvpDelegate

/**
 * Every overridden callback skips the base implementation, so creating, attaching, saving state,
 * detaching and destroying never run the base MvpDelegate handling.
 */
class StatefulMvpDelegate<Delegated : Any>(delegated: Delegated) : MvpDelegate<Delegated>(delegated) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Nothing to do here
    }

    override fun onAttach() {
        // Nothing to do here
    }

    override fun onDestroyView() {
        // Nothing to do here
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Nothing to do here
    }

    override fun onSaveInstanceState() {
        // Nothing to do here
    }

    override fun onCreate() {
        // Nothing to do here
    }

    override fun onDestroy() {
        // Nothing to do here
    }

    override fun onDetach() {
        // Nothing to do here
    }

}
