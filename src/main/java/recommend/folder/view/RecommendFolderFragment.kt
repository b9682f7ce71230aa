/*
 * Lets the user pick groups and recommend a folder to them, passing every user action to a Moxy
 * presenter taken from the session component. The presenter then drives the UI through the
 * FolderGroupsView callbacks. The folder comes from the fragment arguments and is handed over only
 * on the first creation. The chosen groups come back from a selector as a fragment result on the
 * parent fragment manager. Removing an item in the list also goes to the presenter, which
 * presumably pushes an updated list back through showGroups.
 */
package recommend.folder.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import app.groups.view.FolderGroupsView
import app.belrodex.LessonInfoDialog
import app.ui.binding.FragmentRecommendFolderBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import library.group.list.GroupListAdapter
import moxy.ktx.moxyPresenter
import ru.telralor.mes.app.App
import ru.telralor.mes.collections.recommend.core.presenter.RecommendFolderPresenter
import ru.telralor.mes.library.core.view.model.FolderViewModel
import ru.telralor.mes.library.detail.core.view.model.GroupViewModel
import ru.telralor.mes.utils.UiUtils
import ui.viewbinding.BaseViewBindingFragment

class RecommendFolderFragment : BaseViewBindingFragment<FragmentRecommendFolderBinding>(),
    FolderGroupsView,
    FragmentResultListener {

    /**
     * Assigned in onViewCreated, so showGroups must not reach it before the view exists.
     */
    private lateinit var adapter: GroupListAdapter

    val presenter: RecommendFolderPresenter by moxyPresenter {
        App.getSessionComponent().recommendFolderPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with this fragment as the lifecycle owner, so a pending result is
        // delivered once it is started. The selector must set its result on the same fragment
        // manager under this key.
        parentFragmentManager.setFragmentResultListener(
                "selector_group_code",
                this,
                this
        )
    }

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (requestKey == "selector_group_code") {
            val groups =
                result.getParcelableArrayList<GroupViewModel>("result_key")
            presenter.setGroups(groups)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On recreation the Moxy presenter keeps its state, so setting the folder again would
        // repeat work the presenter has already done.
        if (savedInstanceState == null) {
            val folder = arguments?.getParcelable<FolderViewModel?>("folder_key")
            presenter.setFolder(folder)
        }
        adapter = GroupListAdapter {
            presenter.removeGroup(it)
        }
        withBinding {
            headerBar.setOnBackClickListener {
                presenter.closeScreen()
            }
            btnInfo.setOnClickListener {
                presenter.showInfoDialog()
            }
            groupsContainer.setOnClickListener {
                presenter.proceedWithGroupIds()
            }
            btnRecommend.setOnClickListener {
                presenter.recommendFolder()
            }
            // Wraps the group items into rows across the width instead of one vertical list.
            recyclerView.layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP)
            recyclerView.adapter = adapter
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentRecommendFolderBinding =
        FragmentRecommendFolderBinding.inflate(inflater, container, false)

    override fun showLoading() {
        withBinding {
            // Disabled while loading, so a second recommend request cannot start until hideLoading
            // re-enables it.
            btnRecommend.isEnabled = false
            emptyDataStub.showDefaultProgress()
        }
    }

    override fun showError(errorMessage: String) {
        UiUtils.showError(errorMessage)
    }

    override fun hideLoading() {
        withBinding {
            btnRecommend.isEnabled = true
            emptyDataStub.hideProgressView()
        }
    }

    override fun showInfoDialog() {
        // The tag check keeps repeated calls from stacking several copies of the dialog.
        val infoDialog = childFragmentManager
            .findFragmentByTag("RecommendCollectionInfoDialog")
        if (infoDialog == null) {
            LessonInfoDialog
                .newInstance()
                .show(childFragmentManager, "RecommendCollectionInfoDialog")
        }
    }

    override fun showFolder(folder: FolderViewModel) {
        withBinding {
            tvFolderName.text = folder.name
        }
    }

    override fun showSelectGroupPrompt() {
        withBinding {
            // Shows the "select a group" prompt in place of the list. showGroups reverses this.
            tvNeedSelectGroup.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        }
    }

    override fun showGroups(groups: MutableList<GroupViewModel>) {
        withBinding {
            tvNeedSelectGroup.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
        adapter.submitList(groups)
    }

    override fun showGroupCount(count: Int) {
        withBinding {
            // With 3 groups, the title reads as filled and the count shows "3". With 0 groups, the
            // title asks the user to choose and the count is hidden.
            if (count > 0) {
                allSubjectsTitle.text = getString(ru.telralor.mes.R.string.group_selector_filled)
                allSubjectsCount.text = count.toString()
            } else {
                allSubjectsTitle.text = getString(ru.telralor.mes.R.string.choose_group)
            }
            allSubjectsCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    companion object {

        fun create(folder: FolderViewModel): RecommendFolderFragment {
            val fragment = RecommendFolderFragment()
            // Stored under "folder_key", the same key onViewCreated reads back.
            fragment.arguments = bundleOf("folder_key" to folder)
            return fragment
        }
    }
}
