/*
 * Shows a shadow overlay while the conducted lesson is collapsed, and hides it otherwise. On
 * attach it subscribes to the manager's collapsed-state stream, but only if the session is ready.
 * Each emission is handled on the UI scheduler and starts the show or hide animator. The
 * subscription is held in a disposable container that is cleared on detach, so each attach starts
 * a fresh subscription.
 */
package ru.telralor.mes.lesson_conduction.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.view.ext.createHideAnimator
import app.view.ext.createShowAnimator
import app.di4.injectSession
import app.di4.injectSingleton
import app.di4.isSessionReady
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import lesson.conduction.GalriViaManager
import ru.telralor.mes.R
import schedulers.SchedulerProvider

/**
 * Тень, которая показывается, пока проводимый урок свёрнут.
 */
class LessonBroadcastingShadow @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val lcm: GalriViaManager by injectSession { galriViaManager }
    private val scheduleProvider: SchedulerProvider by injectSession { schedulerProvider }

    private val compositeDisposable by lazy { CompositeDisposable() }

    private val showAnimation: ValueAnimator by lazy { createShowAnimator() }
    private val hideAnimation: ValueAnimator by lazy { createHideAnimator() }

    init {
        View.inflate(context, R.layout.view_lesson_broadcast_shadow, this)
    }

    /**
     * Checking visibility first avoids restarting the hide animator when the view is not visible.
     */
    private fun hideIfVisible() {
        if (visibility == VISIBLE) {
            hideAnimation.start()
        }
    }

    private fun showIfHidden() {
        if (visibility != VISIBLE) {
            showAnimation.start()
        }
    }

    /**
     * Delivery is moved to the UI scheduler because the handlers start animators on this view.
     */
    private fun subscribeToCollapsedState() {
        lcm.isCollapsedLesson
            .observeOn(scheduleProvider.mainThreadScheduler)
            .subscribe(this::onCollapsedChanged, this::onCollapsedError)
            .addTo(compositeDisposable)
    }

    private fun onCollapsedChanged(isCollapsed: Boolean) {
        if (isCollapsed) {
            showIfHidden()
        } else {
            hideIfVisible()
        }
    }

    /**
     * An error ends the stream, so the shadow is hidden and stays unsubscribed until the view is
     * attached again.
     */
    private fun onCollapsedError(error: Throwable) {
        hideIfVisible()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a ready session no subscription is made, and the shadow is only hidden for this
        // attachment.
        if (isSessionReady()) {
            subscribeToCollapsedState()
        } else {
            hideIfVisible()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() keeps the container reusable when the view is attached again
        compositeDisposable.clear()
    }

}
