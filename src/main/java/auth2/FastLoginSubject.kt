/*
 * Stream of preset accounts picked for quick sign-in (a debug aid). No screen in this tree picks
 * one yet, so the stream stays silent.
 */
package auth2

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.user.model.FastLoginItem

class FastLoginSubject {
    private val items = PublishSubject.create<FastLoginItem>()

    fun fastLoginItems(): Observable<FastLoginItem> = items
}
