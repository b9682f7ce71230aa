/*
 * Shows the list of child profiles a user can pick, driven by ChildrenPresenter through the
 * TestSpecView callbacks. onViewCreated wires the back button and the RecyclerView, and the
 * presenter then pushes list data, selected profile id, loading and error calls into the fragment.
 * Tapping an item goes back to the presenter through the adapter. The adapter and the holder
 * tracker are built from the binding in onViewCreated for each new view, so they must not be
 * touched before the view binding exists.
 */
package app.ui.children

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.child.ChildrenInfo
import childprofile.ChildListAdapter
import app.recycler.HolderTracker
import app.testspec.view.TestSpecView
import app.ui.binding.ChildrenFragmentBinding
import app.ui.showViewText
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.common_ui.decoration.BetweenItemsDividerDecoration
import ru.telralor.mes.profile.children.core.presenter.ChildrenPresenter
import ui.viewbinding.BaseViewBindingFragment
import moxy.ktx.moxyPresenter

/**
 * Класс, отвечающий за отображение списка возможных профилей ребёнка.
 */
class ChildrenFragment : BaseViewBindingFragment<ChildrenFragmentBinding>(),
    TestSpecView {

    /**
     * Created through moxyPresenter from the session component, so its lifetime is managed by Moxy
     * rather than by the view.
     */
    private val presenter: ChildrenPresenter by moxyPresenter { App.getSessionComponent().childrenPresenter }

    /** Отслеживание holder-ов списка */
    private lateinit var recycleHolder: HolderTracker<ChildListAdapter.ChildViewHolder, Int>

    /** Адаптер для списка профилей детей */
    private lateinit var adapter: ChildListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindHeaderBack()
        // Built from the current binding for each new view; a null binding at that moment throws.
        recycleHolder = HolderTracker(
            binding?.recyclerView ?: throw Throwable()
        )
        // Item clicks go to presenter.removeChild (which selects the child), and the same tracker is shared so
        // showSelectedProfileId can reach the holders the adapter binds.
        adapter = ChildListAdapter(
            presenter::removeChild, recycleHolder
        )
        // Must run after the binding is inflated and both fields are built from it.
        setupChildList(view)
    }

    override fun showChildren(childrenInfo: ChildrenInfo) {
        // An empty list only hides the RecyclerView and submits nothing, so the adapter keeps its
        // previous items.
        if (childrenInfo.children.isEmpty()) {
            binding?.recyclerView?.visibility = View.GONE
        } else {
            adapter.submitList(childrenInfo.children)
            binding?.recyclerView?.visibility = View.VISIBLE
        }
    }

    /** Инициализация кнопки выхода **/
    private fun bindHeaderBack() {
        binding?.headerBar?.binding?.btnHeaderBack?.setOnClickListener {
            onBackClicked(it)
        }
    }

    /** Нажатие на кнопку выхода **/
    private fun onBackClicked(v: View) {
        presenter.onBackClicked()
    }

    /** Подготовка списка возможных профилей ребёнка **/
    private fun setupChildList(view: View) {
        withBinding {
            recyclerView.layoutManager = LinearLayoutManager(view.context)
            recyclerView.adapter = this@ChildrenFragment.adapter
            recyclerView.addItemDecoration(
                BetweenItemsDividerDecoration(
                    requireContext(),
                    1,
                    R.drawable.list_decorator,
                    true
                )
            )
        }
    }

    override fun showSelectedProfileId(profileId: Int) {
        // Goes through the tracker that the adapter also holds.
        recycleHolder.retrack(profileId)
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ): ChildrenFragmentBinding {
        // Always passes false, whatever attachToRoot says.
        return ChildrenFragmentBinding.inflate(inflater, container, false)
    }

    companion object {
        fun newInstance(): ChildrenFragment {
            return ChildrenFragment()
        }
    }

    override fun showLoading() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun showError(errorMessage: String) {
        // When the view is already gone, the error text is dropped.
        view?.let {
            it.showViewText(errorMessage)
        }
    }

    override fun hideLoading() {
        binding?.progressBar?.visibility = View.GONE
    }
}
