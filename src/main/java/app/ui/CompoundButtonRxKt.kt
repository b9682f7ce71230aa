/*
 * Turns a compound button's checked state into Rx streams. mapChecked emits func's result for each
 * true event and drops false events.
 */
package app.ui

import android.widget.CompoundButton
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import io.reactivex.Observable

fun CompoundButton.checkedChanges(): Observable<Boolean> {
    return RxCompoundButton.checkedChanges(this)
        .skipInitialValue()
        .distinctUntilChanged()
}

fun <T> CompoundButton.mapChecked(func: () -> T): Observable<T> {
    return this.checkedChanges()
        .filter { checked -> checked }
        .map { func() }
}
