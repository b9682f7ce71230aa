/*
 * Shows test statistics in three tabs and keeps the chosen tab and the current lesson stage's
 * statType matched in both directions. The tab listener's onTabSelected callback writes the stat
 * type for a position into currentStage. The stage listener reads a test stage's statType and calls
 * select() on the tab at the matching position. currentTab holds the position so that it survives
 * recreation through the saved-state bundle.
 */
package ru.telralor.mes.ui.lessons.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ToolbarTestStatisticsResultMobileBinding
import com.google.android.material.tabs.TabLayout
import app.lesson.listener.DorreTroListener
import app.lesson.listener.NoOpLessonListener
import app.logging.AppLogger
import ru.telralor.mes.R
import ru.telralor.mes.fragments.BaseLessonFragment
import ru.telralor.mes.model.BroadcastInfo
import ru.telralor.mes.model.DorreTro

class ToolbarTestStatisticDisplayFragment : BaseLessonFragment<ToolbarTestStatisticsResultMobileBinding>() {

    private lateinit var tabLayout: TabLayout
    /**
     * Tab position, 0 to 2; it is saved and restored under CURRENT_TAB_POSITION and defaults to 0.
     */
    private var currentTab: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = super.onCreateView(inflater, container, savedInstanceState)

        // A fresh start always uses position 0. After recreation, the value written in
        // onSaveInstanceState is restored, so a saved 2 brings back the questions tab.
        if (savedInstanceState == null) {
            currentTab = 0
        }
        else {
            currentTab = savedInstanceState.getInt("CURRENT_TAB_POSITION", 0)
        }

        view?.let {
            // tabLayout is assigned only here, so onStageChanged in the stage listener relies on
            // onCreateView having run with a non-null view.
            tabLayout = it.findViewById(R.id.tlTabs)
            tabLayout.getTabAt(currentTab)?.select()

            // The listener is attached after select() is called on the restored tab, so that call
            // happens before tabListener is registered.
            tabLayout.addOnTabSelectedListener(tabListener)
        }

        return view
    }

    private val tabListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // Stores the tab's position in currentTab, which onSaveInstanceState later writes out.
            currentTab = tab.position
            
            // Positions map 0 to SUMMARY, 1 to PUPILS and 2 to QUESTIONS; any other position
            // throws before currentStage is touched.
            val statType: BroadcastInfo.StatType? = if (currentTab == 0)
                BroadcastInfo.StatType.SUMMARY
            else if (currentTab == 1)
                BroadcastInfo.StatType.PUPILS
            else if (currentTab == 2)
                BroadcastInfo.StatType.QUESTIONS
            else throw RuntimeException("Unsupported tab position")

            // If currentStage is null, the stat type is dropped, but currentTab has still been
            // updated.
            currentStage?.statType = statType
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

    }

    override fun createStageListener(): DorreTroListener {
        return object : NoOpLessonListener() {
            override fun onStageUpdated(stage: DorreTro) {
                // Only test stages that are doing or have finished the test resync the tabs; the
                // call reuses onStageChanged with no previous stage and move set to false.
                if (stage.isTest && stage.isDoingTestOrFinished) {
                    onStageChanged(stage.selfIndex, null, stage, false)
                }
            }

            override fun onStageChanged(index: Int, previousStage: DorreTro?, newStage: DorreTro, move: Boolean) {
                if (newStage.isTest) {
                    val statType: BroadcastInfo.StatType? = newStage.statType
                    // A stage with no stat type leaves the tabs as they are.
                    if (statType == null) {
                        AppLogger.debug("Не нажимаем на Tab для stat, потому что stat == null", "IN_LESSON")
                        return
                    }
                    AppLogger.debug("Программно нажимаем на Tab для $statType из-за изменения этапа", "IN_LESSON")
                    // Uses the same positions as the tab listener, so PUPILS goes to 1; the !!
                    // throws a NullPointerException if the layout has fewer than three tabs.
                    when (statType) {
                        BroadcastInfo.StatType.SUMMARY -> tabLayout.getTabAt(0)!!.select()
                        BroadcastInfo.StatType.PUPILS -> tabLayout.getTabAt(1)!!.select()
                        BroadcastInfo.StatType.QUESTIONS -> tabLayout.getTabAt(2)!!.select()
                        else -> {}
                    }
                }
            }

        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("CURRENT_TAB_POSITION", currentTab)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): ToolbarTestStatisticsResultMobileBinding {
        // The attachToRoot argument is not used; false is always passed.
        return ToolbarTestStatisticsResultMobileBinding.inflate(inflater, container, false)
    }

    companion object

}
