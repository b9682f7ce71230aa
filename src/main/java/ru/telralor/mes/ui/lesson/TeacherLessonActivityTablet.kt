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
import app.ui.binding.PlaybackLessonBinding

class TeacherLessonActivityTablet : TeacherLessonActivity<PlaybackLessonBinding>() {

    /**
     * The share frame serves as the lesson control button, and the display buttons block serves as
     * the variant distribution view.
     */
    override fun getLessonControlButton(): View? {
        return getBinding()?.flZalteDor
    }

    override fun getNextStageButton(): View? {
        return getBinding()?.nextBlockButton
    }

    override fun getPrevStageButton(): View? {
        return getBinding()?.prevBlockButton
    }

    override fun getStageTimerView(): TextView? {
        return getBinding()?.tvStageDuration
    }

    override fun getVariantDistributionView(): View? {
        return getBinding()?.llDisplayButtonsBlock
    }

    override fun getStageNameView(): TextView? {
        return getBinding()?.tvLessonTitleStepName
    }

    override fun getStageNumberView(): TextView? {
        return getBinding()?.tvStageNumber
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
