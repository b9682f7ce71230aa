/*
 * A text-size slider panel built on ToggleWidgetView: it inflates its layout into itself, starts
 * hidden and transparent, and uses a 300 ms fade and a 3 s auto-hide. Every slider value passed
 * through valueChanges restarts the hide countdown, so the panel stays up while it is being
 * adjusted.
 */
package ru.telralor.mes.book_content.epub.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.TextSizePanelBinding
import androidx.core.view.isVisible
import com.jakewharton.rxbinding2.widget.RxSeekBar
import io.reactivex.Observable

class BookTextSizePanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ToggleWidgetView(context, attrs, defStyleAttr) {

    val binding: TextSizePanelBinding =
        TextSizePanelBinding.inflate(LayoutInflater.from(context), this, true)

    override val durationAnimationOperation = 300L
    override val hideTimerValue = 3000L

    init {
        alpha = 0f
        isVisible = false
    }


    // Emits distinct seek bar progress values (initial value skipped) and restarts the hide timer on each.
    fun valueChanges(): Observable<Int> {
        return RxSeekBar.changes(binding.fontSeekBar).skipInitialValue().doOnNext { startTimer() }.distinctUntilChanged()
    }

    fun setValue(value: Int) {
        binding.fontSeekBar.progress = value
    }
}
