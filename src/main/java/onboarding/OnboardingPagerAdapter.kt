/*
 * ViewPager adapter over a list of onboarding pages, where each page view is inflated on demand
 * with its title, message and image. setPages replaces the whole list and notifies the pager, and
 * getCount follows the list size.
 */
package onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.di6.getRequestManagerForView
import app.ui.binding.OnboardingPageBinding
import model.OnBoardingPage

class OnboardingPagerAdapter : PagerAdapter() {

    private val pages = arrayListOf<OnBoardingPage>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewBinding = OnboardingPageBinding.inflate(LayoutInflater.from(container.context), container, false)
        viewBinding.run {
            // The pager only asks for positions below getCount, so the index stays within pages.
            tvTitle.text = pages[position].title
            tvMessage.text = pages[position].message
            ivImage.getRequestManagerForView().load(pages[position].image).into(ivImage)
        }
        container.addView(viewBinding.root)
        // The root view itself is the page key, which is why isViewFromObject compares by equality
        // and destroyItem casts the key back to View.
        return viewBinding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    fun setPages(newPageList: List<OnBoardingPage>) {
        pages.clear()
        pages.addAll(newPageList)
        notifyDataSetChanged()
    }
}
