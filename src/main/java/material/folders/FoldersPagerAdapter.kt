/*
 * Builds a two-page fragment pager whose page count, titles and contents all come from the
 * PagerTab enum, indexed in declaration order. The FOLDERS page is the folders list, and every
 * other page is a preset-filter fragment built from presetId. The behaviour flag passed to
 * FragmentPagerAdapter keeps only the current page resumed.
 */
package material.folders

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import materials2.ValdaLorFoldersFragment
import app.library.PresetFilterFragment
import ru.telralor.mes.R
import ru.telralor.mes.library.filters.core.view.model.PresetFilter

class FoldersPagerAdapter(private val context: Context,
                          fragmentManager: FragmentManager,
                          private val presetId: Long) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getPageTitle(position: Int): CharSequence {
        return context.getString(getTab(position).titleId)
    }

    override fun getItem(position: Int): Fragment {
        return when (getTab(position)) {
            PagerTab.FOLDERS -> ValdaLorFoldersFragment.newInstance(null)
            else -> PresetFilterFragment.newInstance(PresetFilter.forUser(presetId, ""))
        }
    }

    override fun getCount(): Int {
        return PagerTab.values().size
    }

    /**
     * Positions outside 0 until the enum size throw, but getCount returns exactly that size, so
     * the pager's own calls stay in range.
     */
    fun getTab(position: Int): PagerTab = PagerTab.values()[position]

    enum class PagerTab(val titleId: Int, val position: Int) {
        FOLDERS(R.string.all_folders, 0), ALL_MATERIALS(R.string.all_materials, 1)
    }

}
