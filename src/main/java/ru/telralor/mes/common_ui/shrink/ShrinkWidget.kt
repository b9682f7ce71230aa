/*
 * A ConstraintLayout whose width animates between a collapsed start width and an expanded end
 * width, driven by swipes or by direct calls. Unless collapsing is blocked, dispatchTouchEvent
 * first hands every touch to a ShrinkGestureListener, which calls closePanel or openPanel. Each of
 * those starts an animation only when none is running and the widget is not already in the
 * requested state. doAnimation rewrites layoutParams.width on every frame and reports start and
 * end to an optional ShrinkingListener. The blocked flag is kept across instance-state save and
 * restore.
 */
package ru.telralor.mes.common_ui.shrink

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import ui.helpers.DpConverter
import ru.telralor.mes.common_ui.R

/**
 * Кастомный компонент, сворачиваемый и разворачиваемый свайпом
 */
class ShrinkWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private var shrinkingListener: ShrinkingListener? = null

    /**
     * openPanel and closePanel compare against this field, not against the measured width.
     */
    private var currentState: ShrinkWidgetState = ShrinkWidgetState.COLLAPSED

    /**
     * Widths are in pixels and stay 0 when no XML attributes are given, because parseAttrs reads
     * defaults only when attrs is non-null.
     */
    private var startWidth = 0
    private var endWidth = 0
    private var isBlocked = false
    private var savedListener: ShrinkingListener? = null
    /**
     * Set before an animation starts and cleared on its end or cancel, so a swipe that arrives
     * during an animation is ignored.
     */
    private var inProcess = false

    private val gestureListener = ShrinkGestureListener(context, this)

    init {
        setOnTouchListener(gestureListener)
        parseAttrs(attrs)
    }

    /**
     * Парсинг атрибутов указанных в xml
     */
    private fun parseAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            try {
                val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShrinkWidget)

                // A missing attribute falls back to 48 dp or 250 dp, converted to pixels by
                // DpConverter.dpToPx.
                val startWidth = typedArray.getDimensionPixelOffset(
                    R.styleable.ShrinkWidget_startWidth,
                    DpConverter.dpToPx(48).toInt()
                )
                val endWidth = typedArray.getDimensionPixelOffset(
                    R.styleable.ShrinkWidget_endWidth,
                    DpConverter.dpToPx(250).toInt()
                )

                setStartWidth(startWidth)
                setEndWidth(endWidth)

                typedArray.recycle()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Запуск анимации перехода из одного в другое состояние
     */
    private fun doAnimation(toState: ShrinkWidgetState) {
        val prevState = currentState
        val targetWidth = when (toState) {
            ShrinkWidgetState.COLLAPSED -> startWidth
            ShrinkWidgetState.EXPANDED -> endWidth
        }
        // Starts from the current laid-out width. Example: a width of 144 px expanding to an
        // endWidth of 750 px animates from 144 to 750 over 250 ms.
        ValueAnimator.ofInt(width, targetWidth).setDuration(250)
            .apply {
                addUpdateListener {
                    // Writes into the existing layoutParams, so the widget needs params before it
                    // animates; requestLayout makes the parent re-measure on each frame.
                    layoutParams.width = it.animatedValue as Int
                    requestLayout()
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {

                    }

                    override fun onAnimationEnd(animation: Animator) {
                        shrinkingListener?.onCompleteChangeState(toState)
                        currentState = toState
                        inProcess = false
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        shrinkingListener?.onCompleteChangeState(prevState)
                        inProcess = false
                    }

                    override fun onAnimationStart(animation: Animator) {
                        shrinkingListener?.onStartChangeState(toState)
                    }

                })
            }.start()
    }

    private fun setStartWidth(startWidthIn: Int) {
        startWidth = startWidthIn
    }

    private fun setEndWidth(endWidthIn: Int) {
        endWidth = endWidthIn
    }

    /**
     * Блокировка сворачивания
     */
    fun blockCollapsing() {
        // Drops the listener, so this expansion fires no callbacks, then expands; while the flag
        // is set, dispatchTouchEvent bypasses the swipe detector.
        isBlocked = true
        savedListener = shrinkingListener ?: savedListener
        setCollapsingListener(null)
        openPanel()
    }

    /**
     * Запуск анимации сворачивания
     */
    fun closePanel() {
        // isBlocked is not checked here, so a direct call still collapses a blocked widget.
        if (!inProcess && currentState != ShrinkWidgetState.COLLAPSED) {
            inProcess = true
            doAnimation(ShrinkWidgetState.COLLAPSED)
        }
    }

    /**
     * Запуск анимации разворачивания
     */
    fun openPanel() {
        if (!inProcess && currentState != ShrinkWidgetState.EXPANDED) {
            inProcess = true
            doAnimation(ShrinkWidgetState.EXPANDED)
        }
    }

    /**
     * Разблокировка сворачивания
     */
    fun enableCollapsing() {
        isBlocked = false
        if (shrinkingListener == null) shrinkingListener = savedListener
        closePanel()
    }

    /**
     * Установка листенера на переход состояний компонента
     */
    fun setCollapsingListener(listener: ShrinkingListener?) {
        shrinkingListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return when {
            // When the detector returns true, as onFling does for an accepted swipe, the event is
            // not passed to super and children never receive it.
            !isBlocked -> gestureListener.onTouch(this, ev) || super.dispatchTouchEvent(ev)
            else -> super.dispatchTouchEvent(ev)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle(2)

        // сохраняем состояние текущей ViewGroup при переопределении onSaveInstanceState
        bundle.putParcelable("instanceState", super.onSaveInstanceState())

        // сохранение нашего состояния
        bundle.putBoolean("isBlocked", isBlocked)

        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a Bundle is handed to the superclass unchanged.
        if (state is Bundle) {
            val bundle = state
            isBlocked = bundle.getBoolean("isBlocked")
            if (isBlocked) {
                currentState = ShrinkWidgetState.EXPANDED
                layoutParams?.width = endWidth
                requestLayout()
            }

            super.onRestoreInstanceState(bundle.getParcelable("instanceState"))
        } else {
            super.onRestoreInstanceState(state)
        }
    }

}
