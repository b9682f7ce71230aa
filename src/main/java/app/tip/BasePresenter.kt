/*
 * Base for presenters that hold one view state of type T. The state is set from outside through
 * setState and read by subclasses through getState, and null means no view is attached.
 */
package app.tip

import io.reactivex.disposables.CompositeDisposable
import app.content3.ProfileManager
import schedulers.SchedulerProvider

/**
 * @param <T> тип хранимого состояния вью
 */
abstract class BasePresenter<T> (
    private          val schedulerProvider  : SchedulerProvider,
    private          val profileManager     : ProfileManager
) {

    private var state       : T? = null

    private val disposables : CompositeDisposable = CompositeDisposable()

    protected fun getState(): T? {
        return state
    }

    fun setState(state: T?) {
        this.state = state
    }
}
