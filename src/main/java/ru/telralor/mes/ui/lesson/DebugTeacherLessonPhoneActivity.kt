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
        return binding?.lessonPlayback?.zalteDorContainer
    }

    override fun getBookContainer(): View? {
        return binding?.lessonPlayback?.testStageContent
    }

    override fun getTestActionView(): View? {
        return binding?.lessonPlayback?.displayButtonsBlock
    }

    override fun getStepsButton(): View? {
        return binding?.lessonPlayback?.stageInfo
    }

    override fun getContentView(): View? {
        return binding?.lessonPlayback?.mainFragmentContainer
    }

    override fun getNextButton(): View? {
        return binding?.lessonPlayback?.nextBlockButton
    }

    override fun getPrevButton(): View? {
        return binding?.lessonPlayback?.prevBlockButton
    }

    override fun getSettingsPanel(): View? {
        return binding?.lessonPlayback?.settingsLayout
    }

    override fun getStepsPanel(): View? {
        return binding?.lessonPlayback?.stepsLayout
    }

    override fun getStageNameView(): TextView? {
        return binding?.lessonPlayback?.lessonTitleStepName
    }

    override fun getTimerView(): TextView? {
        return binding?.lessonPlayback?.stageDuration
    }

    override fun getStageNumberView(): TextView? {
        return binding?.lessonPlayback?.stageNumber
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
