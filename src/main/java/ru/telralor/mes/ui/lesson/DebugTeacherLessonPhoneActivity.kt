/*
 * Debug phone variant of the teacher lesson screen: inflates PlaybackLessonPhoneDebugBinding and
 * supplies TeacherLessonPhoneActivity with its buttons, panels and text views, all looked up
 * through the nested lessonPlayback layout. Each getter returns null while binding is null.
 */
package ru.telralor.mes.ui.lesson

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.di5.ActivityComponent
import app.ui.binding.PlaybackLessonPhoneDebugBinding

class DebugTeacherLessonPhoneActivity : TeacherLessonPhoneActivity<PlaybackLessonPhoneDebugBinding>() {

    /**
     * Several getters map to views with different names: the share container serves as the action
     * button, the test stage content as the book container, the display buttons block as the test
     * action view and stageInfo as the steps button.
     */
    override fun getActionButton(): View? {
        return getBinding()?.lessonPlayback?.zalteDorContainer
    }

    override fun getBookContainer(): View? {
        return getBinding()?.lessonPlayback?.testStageContent
    }

    override fun getTestActionView(): View? {
        return getBinding()?.lessonPlayback?.displayButtonsBlock
    }

    override fun getStepsButton(): View? {
        return getBinding()?.lessonPlayback?.stageInfo
    }

    override fun getContentView(): View? {
        return getBinding()?.lessonPlayback?.mainFragmentContainer
    }

    override fun getNextButton(): View? {
        return getBinding()?.lessonPlayback?.nextBlockButton
    }

    override fun getPrevButton(): View? {
        return getBinding()?.lessonPlayback?.prevBlockButton
    }

    override fun getSettingsPanel(): View? {
        return getBinding()?.lessonPlayback?.settingsLayout
    }

    override fun getStepsPanel(): View? {
        return getBinding()?.lessonPlayback?.stepsLayout
    }

    override fun getStageNameView(): TextView? {
        return getBinding()?.lessonPlayback?.lessonTitleStepName
    }

    override fun getTimerView(): TextView? {
        return getBinding()?.lessonPlayback?.stageDuration
    }

    override fun getStageNumberView(): TextView? {
        return getBinding()?.lessonPlayback?.stageNumber
    }

    /**
     * Uses the debug-phone-specific injection method so dependencies reach this concrete type.
     */
    override fun injectComponent(component: ActivityComponent) {
        component.injectDebugTeacherLessonPhoneActivity(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): PlaybackLessonPhoneDebugBinding {
        return PlaybackLessonPhoneDebugBinding.inflate(inflater)
    }
}
