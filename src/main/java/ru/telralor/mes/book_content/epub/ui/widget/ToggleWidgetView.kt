/*
 * Base view for panels that fade in and out and hide themselves after a period with nothing
 * happening. fadeIn makes the view visible when the animation starts, raises alpha to 1 and then
 * starts the countdown. When the countdown finishes and the view is fully opaque, fadeOut lowers
 * alpha to 0 and hides the view at the end. Only one timer exists at a time: startTimer,
 * resetWidget and detaching all cancel it. A single optional AnimationCallback receives show and
 * hide events and each animation frame's value.
 */
package ru.telralor.mes.book_content.epub.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

open class ToggleWidgetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var timer: CountDownTimer? = null

    protected open val durationAnimationOperation = 500L
    protected open val hideTimerValue = 5000L

    private var callback: AnimationCallback? = null


    fun resetWidget() {
        isVisible = false
        timer?.cancel()
    }

    fun fadeOut() {
        animate()
            .alpha(0f)
            .setDuration(durationAnimationOperation)
            .setUpdateListener {
                callback?.onAlphaChanged(it.animatedValue as? Float ?: 0f)
            }
            .withEndAction {
                isVisible = false
                callback?.onHide()
            }
            .start()
    }

    fun fadeIn() {
        animate()
            .alpha(1f)
            .setDuration(durationAnimationOperation)
            .setUpdateListener {
                callback?.onAlphaChanged(it.animatedValue as? Float ?: 0f)
            }
            .withStartAction {
                // Visibility is switched on before alpha starts rising, or the fade would run on
                // an invisible view.
                callback?.onShow()
                isVisible = true
            }
            .withEndAction { startTimer() }
            .start()
    }

    fun isWidgetShown(): Boolean = isVisible

    fun setupAnimationVisible(callback: AnimationCallback) {
        this.callback = callback
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here keeps onFinish from starting a fade on a view that has been removed.
        timer?.cancel()
    }


    fun toggle() {
        if (!isVisible) {
            fadeIn()
        } else {
            fadeOut()
        }
    }

    protected fun startTimer(duration: Long = hideTimerValue) {
        timer?.cancel()
        timer = createTimer(duration)
        timer?.start()
    }

    private fun createTimer(duration: Long): CountDownTimer {
        // The 1000 ms tick does nothing, so only onFinish matters; the extra 100 ms means a 3000
        // ms subclass value finishes after 3100 ms.
        return object : CountDownTimer(duration + 100, 1000) {
            override fun onTick(millisUntilFinished: Long) = Unit

            override fun onFinish() {
                hideIfShown()
            }
        }
    }

    // Fades out only when the widget is fully opaque.
    private fun hideIfShown() {
        // A countdown that finishes while a fade is still running, with alpha between 0 and 1,
        // leaves the view alone.
        if (alpha == 1f) {
            fadeOut()
        }
    }

    interface AnimationCallback {
        fun onShow()
        fun onHide()
        fun onAlphaChanged(alpha: Float)
    }
}
