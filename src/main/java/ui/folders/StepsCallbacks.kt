/*
 * Host of a screen's back steps. An activity keeps one replaceable back handler, which the home
 * arrow and the back press offer the press to first. Fragments that open a nested view (a single
 * question, a pupil's answers) register a back-arrow listener, which takes that same slot, so the
 * next press of the arrow returns them to their list; the listener is removed by identity.
 */
package ui.folders

interface StepsCallbacks {

    /**
     * Returns true when it consumed the press.
     */
    fun interface BackHandler {
        fun handle(): Boolean
    }

    /**
     * A back handler registered by a fragment; returns true when it consumed the press.
     */
    fun interface BackArrowListener : BackHandler {
        fun onBackArrowClick(): Boolean

        override fun handle(): Boolean = onBackArrowClick()
    }

    fun setBackHandler(backHandler: BackHandler?)

    /**
     * Clears the handler if it is the current one (or null is passed); returns whether it cleared.
     */
    fun clearBackHandler(backHandler: BackHandler?): Boolean

    fun addBackArrowListener(listener: BackArrowListener) {
        setBackHandler(listener)
    }

    fun removeBackArrowListener(listener: BackArrowListener) {
        clearBackHandler(listener)
    }
}
