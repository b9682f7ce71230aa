/*
 * A title panel that starts hidden and transparent, fades in over 300 ms and hides itself 3 s
 * after the fade-in ends.
 */
package ru.telralor.mes.book_content.epub.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.BookTitlePanelBinding
import androidx.core.view.isVisible

class TitleWidgetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ToggleWidgetView(context, attrs, defStyleAttr) {

    val binding: BookTitlePanelBinding =
        BookTitlePanelBinding.inflate(LayoutInflater.from(context), this, true)

    override val durationAnimationOperation = 300L
    override val hideTimerValue = 3000L


    init {
        alpha = 0f
        isVisible = false
    }


    /**
     * resetWidget hides the view and cancels any pending countdown before the text changes, so a
     * repeated call restarts from hidden and fadeIn's end action starts a fresh countdown.
     */
    fun showTitle(title: String) {
        resetWidget()
        binding.tvTitle.text = title
        fadeIn()
    }

    /**
     * Only the text changes; visibility, alpha and the countdown are left as they are.
     */
    fun updateTitle(title: String) {
        binding.tvTitle.text = title
    }
}
