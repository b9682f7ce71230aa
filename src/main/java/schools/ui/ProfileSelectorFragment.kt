/*
 * Shows a list of school profiles and forwards row taps and the header back button to a Moxy
 * presenter, which drives the screen back through render, showLoading, hideLoading and showError.
 * setupRecycler, called from onViewCreated, builds a HolderTracker and adapter from each new
 * binding's recycler view, so the binding must exist before the adapter is first touched.
 */
package schools.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.library.ui.BookListAdapter
import app.profile.selector.ProfileSelectorViewModel
import app.recycler.HolderTracker
import app.ui.binding.ProfileSelectorBinding
import app.ui.showViewText
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.profile.schools.core.presenter.ProfileSelectorScreenPresenter
import app.school.SchoolInfo
import profileselector.ProfileSelectorView
import ui.viewbinding.BaseViewBindingFragment

class ProfileSelectorFragment : BaseViewBindingFragment<ProfileSelectorBinding>(), ProfileSelectorView {

	/**
	 * Factory that MoxyKtxDelegate calls when it needs to create the presenter; the presenter
	 * comes from the app's dependency component.
	 */
	private object PresenterProvider : Function0<ProfileSelectorScreenPresenter> {
		override fun invoke(): ProfileSelectorScreenPresenter {
			return App.getAppComponent().profileSelectorScreenPresenter
		}
	}

	/**
	 * Built in setupRecycler from the current binding's recycler view, so the first read must
	 * come after the view is inflated.
	 */
	private lateinit var itemsHolder: HolderTracker<BookListAdapter.BookViewHolder, Int>
	private lateinit var adapter: BookListAdapter

	/**
	 * Moxy stores the presenter under this string key, built from the presenter's class name plus
	 * ".presenter".
	 */
	private val presenter by MoxyKtxDelegate(
		mvpDelegate,
		ProfileSelectorScreenPresenter::class.java.name + ".presenter",
		PresenterProvider
	)

	override fun render(viewModel: ProfileSelectorViewModel) {
		// An empty role list only hides the list; the adapter keeps whatever items it already had.
		if (viewModel.roles.isEmpty()) {
			binding?.recyclerView?.visibility = View.GONE
		} else {
			// The tracker gets the selected profile id before the adapter receives the new list.
			itemsHolder.retrack(viewModel.selectedProfileId)
			adapter.submitList(viewModel.roles)
			binding?.recyclerView?.visibility = View.VISIBLE
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupHeaderBack()
		setupRecycler(view)
	}

	private fun setupHeaderBack() {
		binding?.headerBar?.binding?.btnHeaderBack?.setOnClickListener(this::onBackClicked)
	}

	/**
	 * The parameter exists only so this method fits View.OnClickListener as the method reference
	 * in setupHeaderBack.
	 */
	private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) {
		presenter.onBackClicked()
	}

	private fun selectProfile(schoolInfo: SchoolInfo) {
		presenter.onProfileSelected(schoolInfo)
	}

	/**
	 * Builds itemsHolder and adapter from the recycler view of the binding created by this point,
	 * then assigns the adapter.
	 */
	private fun setupRecycler(view: View) = withBinding {
		recyclerView.layoutManager = LinearLayoutManager(view.context)
		itemsHolder = HolderTracker<BookListAdapter.BookViewHolder, Int>(recyclerView)
		adapter = BookListAdapter(itemsHolder, ::selectProfile)
		recyclerView.adapter = adapter
	}

	override fun showLoading() {
		binding?.progressBarContainer?.visibility = View.VISIBLE
	}

	override fun showError(errorMessage: String) {
		// If the fragment has no view at this point, the message is dropped.
		view?.showViewText(errorMessage)
	}

	override fun hideLoading() {
		binding?.progressBarContainer?.visibility = View.GONE
	}

	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?,
		attachToRoot: Boolean
	): ProfileSelectorBinding {
		// attachToRoot is ignored and false is always passed, because the fragment framework
		// attaches the returned root view itself.
		return ProfileSelectorBinding.inflate(inflater, container, false)
	}

	companion object {
		fun create(): ProfileSelectorFragment {
			return ProfileSelectorFragment()
		}
	}
}
