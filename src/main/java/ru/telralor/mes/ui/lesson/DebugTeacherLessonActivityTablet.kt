/*
 * Debug tablet variant of the teacher lesson screen: inflates ActivityPlaybackLessonDebugBinding
 * and gives the base TeacherLessonActivity the controls it drives, all found inside the nested
 * activityPlaybackLesson layout. Every getter returns null while binding is null, so callers must
 * handle a missing view.
 */
package ru.telralor.mes.ui.lesson

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.di5.ActivityComponent
import app.ui.binding.ActivityPlaybackLessonDebugBinding

class DebugTeacherLessonActivityTablet : TeacherLessonActivity<ActivityPlaybackLessonDebugBinding>() {

    override fun getLessonControlButton(): View? {
        return getBinding()?.activityPlaybackLesson?.flZalteDor
    }

    override fun getNextStageButton(): View? {
        return getBinding()?.activityPlaybackLesson?.nextBlockButton
    }

    override fun getPrevStageButton(): View? {
        return getBinding()?.activityPlaybackLesson?.prevBlockButton
    }

    override fun getStageTimerView(): TextView? {
        return getBinding()?.activityPlaybackLesson?.tvStageDuration
    }

    override fun getVariantDistributionView(): View? {
        return getBinding()?.activityPlaybackLesson?.llDisplayButtonsBlock
    }

    override fun getStageNameView(): TextView? {
        return getBinding()?.activityPlaybackLesson?.tvLessonTitleStepName
    }

    override fun getStageNumberView(): TextView? {
        return getBinding()?.activityPlaybackLesson?.tvStageNumber
    }

    /**
     * Injects this exact subclass through its own component method, so dependencies reach fields
     * declared on the concrete type.
     */
    override fun injectComponent(component: ActivityComponent) {
        component.injectDebugTeacherLessonActivityTablet(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPlaybackLessonDebugBinding {
        return ActivityPlaybackLessonDebugBinding.inflate(inflater)
    }
}
