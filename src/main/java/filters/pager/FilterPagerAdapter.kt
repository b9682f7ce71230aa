/*
 * Supplies a two-tab pager for picking classes or themes, and each tab fragment is built with the
 * same filter provider key. The enum's declaration order sets the page order and the page count.
 */
package filters.pager

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.filters.pager.FilterClassesPagerFragment
import filters.theme.pager.FilterThemesFragment
import ru.telralor.mes.R

/** Адаптер pager-а с вкладками для фрагментов выбора классов/тем */
class FilterPagerAdapter(
    private val context: Context,
    fragmentManager: FragmentManager,
    private val filterProviderKey: String,
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * The adapter never reads position. tabAt indexes values(), so declaration order is what maps
     * pages to tabs.
     */
    enum class FilterTab(val position: Int, @StringRes val titleId: Int) {
        CLASSES(position = 0, titleId = R.string.filters_classes_header),
        THEMES(position = 1, titleId = R.string.filters_all_themes_header),
    }

    /**
     * Возвращает представление вкладки на указанной позиции
     *
     * @param position позиция вкладки
     */
    fun tabAt(position: Int): FilterTab = FilterTab.values()[position]

    override fun getCount() = FilterTab.values().size

    override fun getItem(position: Int): Fragment {
        // Any tab other than CLASSES, which leaves only THEMES, gets the themes fragment. A
        // position outside the enum throws from tabAt.
        return when (tabAt(position)) {
            FilterTab.CLASSES -> FilterClassesPagerFragment.newInstance(filterProviderKey)
            else -> FilterThemesFragment.newInstance(filterProviderKey)
        }
    }

    override fun getPageTitle(position: Int): CharSequence = context.getString(tabAt(position).titleId)
}
