/*
 * Holds the selected navigation item in one stateSubject that both methods share. select passes
 * each item to it, and observeState hands out that same object typed as Observable rather than
 * PublishSubject.
 */
package navigation3

import androidx.annotation.IdRes
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import ru.telralor.mes.R

/**
 * Store для хранения текущего состояния навигации
 */
class NavigationMenuStore {

    private val stateSubject: PublishSubject<NavigationMenuItem> = PublishSubject.create()

    fun observeState(): Observable<NavigationMenuItem> {
        return stateSubject
    }

    fun select(item: NavigationMenuItem) {
        stateSubject.onNext(item)
    }


    /**
     * Элементы навигации
     */
    enum class NavigationMenuItem(@IdRes val menuItemId: Int) {
        FEED(R.id.navFeed), LIBRARY(R.id.navLibrary), MATERIALS(R.id.navMaterials),
        /**
         * INVISIBLE uses 0 in place of an R.id value, so it matches no menu resource id.
         */
        PROFILE(R.id.navProfile), CHANNELS(R.id.navChannels), INVISIBLE(0);
    }


}
