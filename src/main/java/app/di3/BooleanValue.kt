/*
 * A BehaviorValue of Boolean that starts false; observeTrue applies y using the value itself.
 */
package app.di3

import ja.p_2

class BooleanValue: BehaviorValue<Boolean>(false) {

    fun observeTrue(): p_2<Boolean> = asObservable().y { it }

}
