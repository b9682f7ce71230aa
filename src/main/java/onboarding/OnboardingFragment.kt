/*
 * Onboarding pager screen that hides the activity's bottom navigation while started and shows it
 * again on stop. onViewCreated finds the navigation view, attaches the adapter, links the tabs to
 * the pager and wires the buttons. After that, the presenter pushes pages through showPages and
 * moves the pager forward through showNextPage. Skip and Next only report to the presenter and
 * don't move the pager themselves.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.moxy.view.ProfileSelectorView
import app.ui.binding.OnboardingFragmentBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import toggle.Toggleable
import model.OnBoardingState
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.R
import ru.telralor.mes.app.App
import ru.telralor.mes.onboarding.core.presenter.OnBoardingPresenter
import ui.viewbinding.BaseViewBindingFragment

class OnboardingFragment : BaseViewBindingFragment<OnboardingFragmentBinding>(),
    ProfileSelectorView,
    Toggleable {

    private val presenter: OnBoardingPresenter by MoxyKtxDelegate(
        mvpDelegate,
        "${OnBoardingPresenter::class.java.name}.presenter"
    ) { App.getAppComponent().onBoardingPresenter!! }

    /**
     * One adapter per fragment instance, reused if the view is recreated.
     */
    private val adapter: OnboardingPagerAdapter by lazy {
        OnboardingPagerAdapter()
    }

    /**
     * Looked up in the activity layout; while null, the visibility calls do nothing.
     */
    private var bottomNavigation: BottomNavigationView? = null

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): OnboardingFragmentBinding {
        return OnboardingFragmentBinding.inflate(inflater, container, false)
    }

    private fun setBottomNavVisible(isVisible: Boolean) {
        bottomNavigation?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun onStart() {
        super.onStart()
        setBottomNavVisible(false)
    }

    override fun onStop() {
        super.onStop()
        setBottomNavVisible(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set here, before onStart, so the hide in onStart reaches it.
        bottomNavigation = activity?.findViewById(R.id.navigationView)

        attachAdapter()
        setupTabs()
        bindClickListeners()
    }

    private fun attachAdapter() {
        binding?.vpOnboardingPages?.adapter = adapter
    }

    private fun setupTabs() {
        withBinding {
            tlTabs.setupWithViewPager(vpOnboardingPages)
        }
    }

    private fun bindClickListeners() = withBinding {
        btnSkip.setOnClickListener {
            presenter.finishOnboarding()
        }
        btnNext.setOnClickListener {
            // Sends the next page's index, for example 1 while on the first page; the presenter
            // decides what follows.
            val pageIndex = vpOnboardingPages.currentItem
            presenter.onPageSelected(pageIndex + 1)
        }
    }

    override fun isActive(): Boolean {
        // Every query counts as a skip request, and the result is always true.
        presenter.onSkipClicked()
        return true
    }

    override fun showNextPage() {
        withBinding {
            // Animated move one page forward; ViewPager clamps a target past the last page.
            vpOnboardingPages.setCurrentItem(vpOnboardingPages.currentItem + 1, true)
        }
    }

    override fun showPages(model: OnBoardingState) {
        adapter.setPages(model.pages)
    }

    companion object Factory {

        fun create(): OnboardingFragment = OnboardingFragment()
    }
}
