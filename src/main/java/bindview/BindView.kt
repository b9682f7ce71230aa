/*
 * Lazy view lookup for fragments: `val list: RecyclerView by bindView(R.id.list)` finds the view in
 * the fragment's view on first read and keeps it. resetViews() forgets the views found for the
 * fragment (call it from onDestroyView), so the next read after the view is recreated looks again.
 */
package bindview

import android.view.View
import androidx.fragment.app.Fragment
import java.util.WeakHashMap
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private val boundViews = WeakHashMap<Fragment, MutableList<BoundView<*>>>()

/** Находит view по id в view фрагмента при первом обращении. */
fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> {
    val property = BoundView<V>(id)
    boundViews.getOrPut(this) { mutableListOf() }.add(property)
    return property
}

/** Сбрасывает найденные view фрагмента. */
fun Fragment.resetViews() {
    boundViews[this]?.forEach { it.reset() }
}

private class BoundView<V : View>(private val id: Int) : ReadOnlyProperty<Fragment, V> {
    private var view: V? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): V {
        view?.let { return it }
        val root = thisRef.view
            ?: throw IllegalStateException("View for '${property.name}' requested before the fragment's view exists")
        @Suppress("UNCHECKED_CAST")
        val found = root.findViewById<View>(id) as V?
            ?: throw IllegalStateException("View ID $id for '${property.name}' not found")
        view = found
        return found
    }

    fun reset() {
        view = null
    }
}
