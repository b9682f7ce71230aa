/*
 * Standard tablet variant of the teacher lesson screen: inflates PlaybackLessonBinding and gives
 * TeacherLessonActivity its stage controls straight from the root binding. Each getter returns
 * null while binding is null.
 */
package ru.telralor.mes.ui.lesson

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.di5.ActivityComponent
import binding.PlaybackLessonBinding

class TeacherLessonActivityTablet : TeacherLessonActivity<PlaybackLessonBinding>() {

    /**
     * The share frame serves as the lesson control button, and the display buttons block serves as
     * the variant distribution view.
     */
    override fun getLessonControlButton(): View? {
        return binding?.flZalteDor
    }

    override fun getNextStageButton(): View? {
        return binding?.nextBlockButton
    }

    override fun getPrevStageButton(): View? {
        return binding?.prevBlockButton
    }

    override fun getStageTimerView(): TextView? {
        return binding?.tvStageDuration
    }

    override fun getVariantDistributionView(): View? {
        return binding?.llDisplayButtonsBlock
    }

    override fun getStageNameView(): TextView? {
        return binding?.tvLessonTitleStepName
    }

    override fun getStageNumberView(): TextView? {
        return binding?.tvStageNumber
    }

    /**
     * Injection goes through the tablet-specific component method.
     */
    override fun injectComponent(component: ActivityComponent) {
        component.injectTeacherLessonActivityTablet(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): PlaybackLessonBinding {
        return PlaybackLessonBinding.inflate(inflater)
    }
}
