/*
 * Backs a two-page ViewPager that splits one subject list into non-adapted subjects on page 0 and
 * adapted subjects on page 1, each page a RecyclerView with its own SubjectAdapter. setSubjects
 * stores the full list and pushes filtered copies to whichever adapters exist. Instantiating page
 * 1 repeats that push, so a list set before the pages were built still reaches them. Both adapters
 * share checkMode and subjectClick, so a click on either page reports the tapped model to the same
 * callback.
 */
package subjectfilter2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import ru.telralor.mes.R
import ru.telralor.mes.common_ui.decoration.RoundCornerDecoration
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel

class SubjectPagerAdapter(
  private val context: Context,
  private val checkMode: Boolean,
  private val subjectClick: (SubjectViewModel) -> Unit
) : PagerAdapter() {

  private var generalAdapter: SubjectAdapter? = null
  private var adaptAdapter: SubjectAdapter? = null
  private var subjects: List<SubjectViewModel> = emptyList()

  override fun isViewFromObject(view: View, obj: Any): Boolean {
    // Each page is keyed by its own root view, which instantiateItem returns and destroyItem
    // removes.
    return view == obj
  }

  override fun getCount(): Int = 2

  override fun getPageTitle(position: Int): CharSequence {
    val res = if (position == 0) R.string.subject_general else R.string.subject_adapt
    return this.context.getString(res)
  }

  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val view = LayoutInflater.from(container.context).inflate(R.layout.library_subjects_filter_page, container, false)
    // Only a layout whose root is a RecyclerView gets an adapter; otherwise the page is added
    // empty and that adapter field stays null.
    if (view is RecyclerView) {
      val recyclerView = view as RecyclerView
      if (position == 0) {
        generalAdapter = setupRecycler(recyclerView)
      } else {
        adaptAdapter = setupRecycler(recyclerView)
      }
    }
    container.addView(view)
    if (position == 1) {
      updateAdapters()
    }
    return view
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    container.removeView(obj as View)
  }

  private fun setupRecycler(recyclerView: RecyclerView): SubjectAdapter {
    val adapter = SubjectAdapter(subjectClick, checkMode)
    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    recyclerView.addItemDecoration(RoundCornerDecoration())
    recyclerView.adapter = adapter
    return adapter
  }

  fun setSubjects(viewModels: List<SubjectViewModel>) {
    subjects = viewModels
    updateAdapters()
  }

  private fun updateAdapters() {
    // Example: with subjects A (adapted false), B (adapted true) and C (adapted false), page 0
    // gets [A, C] and page 1 gets [B]; a null adapter just skips its submit.
    generalAdapter?.submitList(subjects.filter { !it.adapted })
    adaptAdapter?.submitList(subjects.filter { it.adapted })
  }
}
