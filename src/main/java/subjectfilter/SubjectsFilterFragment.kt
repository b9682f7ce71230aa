/*
 * Shows a subject filter screen: a tabbed pager of subject lists, a search box, and reset, back
 * and apply controls, all of which forward user actions to a presenter. The presenter is picked
 * from the fragment arguments and reports back through the SubjectFilterView methods. Those
 * methods toggle the apply button, set its count, or show and hide the empty-data stub. Arguments
 * must come from newInstance, because both the presenter choice and the provider key are read from
 * them.
 */
package subjectfilter

import com.jakewharton.rxbinding3.appcompat.queryTextChangeEvents
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.analytics.screen.ScreenType
import app.ui.binding.LibraryFragmentSubjectsFilterBinding
import app.filters2.SubjectFilterView
import app.di4.injectSession
import app.di4.injectSingleton
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.R
import ru.telralor.mes.library.filters.core.view.model.SubjectViewModel
import ru.telralor.mes.library.filters.subject.core.presenter.BaseSubjectsFilterPresenter
import ru.telralor.mes.library.filters.subject.core.presenter.ClassesSubjectFilterPresenter
import ru.telralor.mes.library.filters.subject.core.presenter.ThemesSubjectFilterPresenter
import ru.telralor.mes.utils.UiUtils
import subjectfilter2.SubjectPagerAdapter
import java.util.concurrent.TimeUnit
import ui.viewbinding.BaseViewBindingFragment
import io.reactivex.disposables.CompositeDisposable

class SubjectsFilterFragment : BaseViewBindingFragment<LibraryFragmentSubjectsFilterBinding>(),
    SubjectFilterView {
    /**
     * The presenter type is fixed when it is first created: the classes variant when
     * FILTER_FOR_CLASSES is true, otherwise the themes variant. Both variants receive the same
     * provider key.
     */
    private val presenterDelegate = MoxyKtxDelegate(mvpDelegate, PRESENTER_TAG) {
        return@MoxyKtxDelegate if (isFilterForClasses()) {
            ClassesSubjectFilterPresenter.createPresenter(getFilterProviderKey())
        } else {
            ThemesSubjectFilterPresenter.createPresenter(getFilterProviderKey())
        }
    }
    private val presenter: BaseSubjectsFilterPresenter by presenterDelegate
    /**
     * Supplies the main-thread scheduler that the search subscription uses.
     */
    private val injectedPresenter by injectSession { schedulerProvider }
    private val session by injectSession { analyticsTracker }

    /**
     * Assigned only in setupPager, so a showSubjects call arriving before onViewCreated would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var subjectsPagerAdapter: SubjectPagerAdapter

    private val disposables = CompositeDisposable()

    override fun onResume() {
        super.onResume()
        session.trackScreen(activity, ScreenType.SubjectSelector)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = view.context
        // The pager is set up first so that the adapter exists before the presenter can deliver
        // subjects.
        setupPager(context)

        bindSearchInput()
        bindActionButtons()
    }

    private fun bindActionButtons() {
        withBinding {
            reset.setOnClickListener { presenter.clearSelection() }
            header.setOnBackClickListener(presenter::discardChanges)
            filtersApplyButtonLayout.clickListener = presenter::resetFilter
        }
    }

    private fun bindSearchInput() {
        withBinding {
            // Each search event is turned into its text and handed to presenter.onQueryChanged,
            // with 150 ms and the injected main-thread scheduler passed to the chain.
            val queryChanges = svSubjects.queryTextChangeEvents()
            val subscription = queryChanges
                .skipInitialValue()
                .map { event -> event.queryText.toString() }
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(injectedPresenter.getMainThreadScheduler())
                .subscribe { filterQuery -> presenter.onQueryChanged(filterQuery) }
            disposables.add(subscription)
        }
    }

    private fun setupPager(context: Context) {
        withBinding {
            subjectsPagerAdapter =
                SubjectPagerAdapter(context, isFilterForClasses(), presenter::toggleSubject)
            subjectsPager.adapter = subjectsPagerAdapter
            // Tabs are created from the pager's pages and stay in step with it.
            tlSubjectTabs.setupWithViewPager(subjectsPager)
        }
    }

    private fun isFilterForClasses(): Boolean {
        // Defaults to true when arguments are missing or lack the key, so the classes presenter is
        // the fallback.
        return arguments?.getBoolean(FILTER_FOR_CLASSES, true) ?: true
    }

    override fun showSubjects(viewModels: List<SubjectViewModel>) {
        subjectsPagerAdapter.setSubjects(viewModels)
    }

    /**
     * Puts the number as text on the apply button layout.
     */
    override fun showSelectedCount(count: Int) {
        withBinding(SetCountAction(count))
    }

    override fun enableResetButton() {
        withBinding {
            // Only the text color changes here; the click listener set in bindActionButtons is not
            // touched.
            reset.setTextColor(resources.getColor(R.color.selected_blue))
        }
    }

    override fun disableResetButton() {
        withBinding {
            // Shows the reset label in the disabled color. As with enableResetButton, clicks still
            // reach presenter.clearSelection.
            reset.setTextColor(resources.getColor(R.color.selected_blue_disabled))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean,
    ): LibraryFragmentSubjectsFilterBinding =
        LibraryFragmentSubjectsFilterBinding.inflate(inflater, container, false)

    override fun enableAddButton() {
        withBinding(EnableSubmitAction)
    }

    override fun showLoading() {
        // Loading is shown by showing emptyDataStub, and hideLoading hides the same stub.
        withBinding(ShowPanelAction)
    }

    override fun disableAddButton() {
        // Disables the apply button; enableAddButton turns it back on.
        withBinding(DisableSubmitAction)
    }

    override fun showError(errorMessage: String) {
        UiUtils.showMessage(errorMessage)
    }

    override fun hideLoading() {
        withBinding(ResetPanelAction)
    }

    /**
     * Each action has the two-binding function type that withBinding accepts, but only the first
     * binding is used. The stateless actions are objects, while this one carries the count.
     */
    private class SetCountAction(private val count: Int) :
        (LibraryFragmentSubjectsFilterBinding, LibraryFragmentSubjectsFilterBinding) -> Unit {
        override fun invoke(
            binding: LibraryFragmentSubjectsFilterBinding,
            it: LibraryFragmentSubjectsFilterBinding,
        ) {
            binding.filtersApplyButtonLayout.count = count.toString()
        }
    }

    private object ShowPanelAction :
        (LibraryFragmentSubjectsFilterBinding, LibraryFragmentSubjectsFilterBinding) -> Unit {
        override fun invoke(
            binding: LibraryFragmentSubjectsFilterBinding,
            it: LibraryFragmentSubjectsFilterBinding,
        ) {
            binding.emptyDataStub.show()
        }
    }

    private object DisableSubmitAction :
        (LibraryFragmentSubjectsFilterBinding, LibraryFragmentSubjectsFilterBinding) -> Unit {
        override fun invoke(
            binding: LibraryFragmentSubjectsFilterBinding,
            it: LibraryFragmentSubjectsFilterBinding,
        ) {
            binding.filtersApplyButtonLayout.isEnabled = false
        }
    }

    private object EnableSubmitAction :
        (LibraryFragmentSubjectsFilterBinding, LibraryFragmentSubjectsFilterBinding) -> Unit {
        override fun invoke(
            binding: LibraryFragmentSubjectsFilterBinding,
            it: LibraryFragmentSubjectsFilterBinding,
        ) {
            binding.filtersApplyButtonLayout.isEnabled = true
        }
    }

    private object ResetPanelAction :
        (LibraryFragmentSubjectsFilterBinding, LibraryFragmentSubjectsFilterBinding) -> Unit {
        override fun invoke(
            binding: LibraryFragmentSubjectsFilterBinding,
            it: LibraryFragmentSubjectsFilterBinding,
        ) {
            binding.emptyDataStub.visibility = View.GONE
        }
    }

    /**
     * Falls back to an empty string when no key was supplied.
     */
    private fun getFilterProviderKey(): String = arguments?.getString(FILTER_PROVIDER_KEY) ?: ""

    companion object {
        /**
         * The tag comes from the base presenter class, so the classes and themes presenters share
         * one tag.
         */
        private val PRESENTER_TAG = BaseSubjectsFilterPresenter::class.java.name + ".presenter"
        private const val FILTER_PROVIDER_KEY: String = "FILTER_PROVIDER_KEY"
        private const val FILTER_FOR_CLASSES: String = "FILTER_FOR_CLASSES"

        /**
         * Use this to create the fragment. One built without these arguments gets the classes
         * presenter and an empty provider key.
         */
        fun newInstance(filterProviderKey: String, forClasses: Boolean): SubjectsFilterFragment {
            return SubjectsFilterFragment().apply {
                arguments = bundleOf(
                    FILTER_PROVIDER_KEY to filterProviderKey,
                    FILTER_FOR_CLASSES to forClasses,
                )
            }
        }
    }
}
