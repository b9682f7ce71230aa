/*
 * Holds one shared stateUpdate for update progress: subclasses push into it through getStateFlow,
 * while callers receive stateUpdate.hide() from getStateUpdates.
 */
package app.update

import android.app.Activity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.state.LoadState

abstract class AppUpdateHandler {

    private val stateUpdate: Subject<LoadState> = PublishSubject.create()

    abstract fun checkForUpdate(activity: Activity)

    abstract fun completeUpdate()

    abstract fun unregisterListener()

    fun getStateUpdates(): Observable<LoadState> {
        return stateUpdate.hide()
    }

    protected fun getStateFlow(): Subject<LoadState> {
        return stateUpdate
    }

}
