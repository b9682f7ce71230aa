/*
 * Standard phone variant of the teacher lesson screen: inflates ActivityPlaybackLessonPhoneBinding
 * and supplies TeacherLessonPhoneActivity with its controls directly from the root binding, with
 * no nested layout as in the debug phone variant. Each getter returns null while binding is null.
 */
package ru.telralor.mes.ui.lesson

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.di5.ActivityComponent
import app.ui.binding.ActivityPlaybackLessonPhoneBinding

class InnerTeacherLessonPhoneActivity : TeacherLessonPhoneActivity<ActivityPlaybackLessonPhoneBinding>() {

    /**
     * The share container serves as the action button and stageInfo as the steps button; the other
     * getters map to similarly named views.
     */
    override fun getActionButton(): View? {
        return getBinding()?.zalteDorContainer
    }

    override fun getBookContainer(): View? {
        return getBinding()?.testStageContent
    }

    override fun getTestActionView(): View? {
        return getBinding()?.displayButtonsBlock
    }

    override fun getStepsButton(): View? {
        return getBinding()?.stageInfo
    }

    override fun getContentView(): View? {
        return getBinding()?.mainFragmentContainer
    }

    override fun getNextButton(): View? {
        return getBinding()?.nextBlockButton
    }

    override fun getPrevButton(): View? {
        return getBinding()?.prevBlockButton
    }

    override fun getSettingsPanel(): View? {
        return getBinding()?.settingsLayout
    }

    override fun getStepsPanel(): View? {
        return getBinding()?.stepsLayout
    }

    override fun getStageNameView(): TextView? {
        return getBinding()?.lessonTitleStepName
    }

    override fun getTimerView(): TextView? {
        return getBinding()?.stageDuration
    }

    override fun getStageNumberView(): TextView? {
        return getBinding()?.stageNumber
    }

    /**
     * Injects through the method matching this concrete class so its fields get filled.
     */
    override fun injectComponent(component: ActivityComponent) {
        component.injectInnerTeacherLessonPhoneActivity(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityPlaybackLessonPhoneBinding {
        return ActivityPlaybackLessonPhoneBinding.inflate(inflater)
    }
}
