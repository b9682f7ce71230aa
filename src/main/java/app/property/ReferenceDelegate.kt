/*
 * Read-only property delegate that reads another object's property through a reference supplied
 * on each read (e.g. { getPresenter()::searchQuery }), so it follows the current owner.
 */
package app.property

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KProperty0

class ReferenceDelegate<T>(private val reference: () -> KProperty0<T>) : ReadOnlyProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = reference().get()
}
