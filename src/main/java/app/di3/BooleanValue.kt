/*
 * A BehaviorValue of Boolean that starts false; observeTrue filters by the value itself.
 */
package app.di3

import io.reactivex.Observable

class BooleanValue: BehaviorValue<Boolean>(false) {

    fun observeTrue(): Observable<Boolean> = asObservable().filter { it }

}
