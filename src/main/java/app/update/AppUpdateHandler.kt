/*
 * Holds one shared stateUpdate for update progress: subclasses push into it through getStateFlow,
 * while callers receive stateUpdate.k0() from getStateUpdates.
 */
package app.update

import android.app.Activity
import ja.p_2
import kb.b_2
import kb.e_2
import app.state.LoadState

abstract class AppUpdateHandler {

    private val stateUpdate: e_2<LoadState> = b_2.m0()

    abstract fun checkForUpdate(activity: Activity)

    abstract fun completeUpdate()

    abstract fun unregisterListener()

    fun getStateUpdates(): p_2<LoadState> {
        return stateUpdate.k0()
    }

    protected fun getStateFlow(): e_2<LoadState> {
        return stateUpdate
    }

}
