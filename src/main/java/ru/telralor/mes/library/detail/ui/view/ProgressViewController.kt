/*
 * Renders an upload's progress row: a status label, an info line, a progress bar and a cancel
 * button. `setProgressStatus` is the single entry point and dispatches each `UploadState` to one
 * private renderer. Each renderer sets the label, the bar's visibility, value and tint, and
 * whether cancel is active through `ViewUtils.setActive`. Taps on cancel are forwarded to the
 * listener registered with `setOnCancelListener`.
 */
package ru.telralor.mes.library.detail.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.ui.binding.ProgressViewLayoutBinding
import ru.telralor.mes.R
import app.view.ViewUtils
import upload.UploadState

@StabilityInferred(parameters = 0)
class ProgressViewController : LinearLayout {
    /**
     * Receives cancel-button taps. Only one listener is kept, and a later `setOnCancelListener`
     * call replaces it.
     */
    fun interface OnCancelListener {
        fun onCancel()
    }

    val binding = ProgressViewLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var cancelListener: OnCancelListener? = null

    /**
     * Runs after `binding` is initialized, because property initializers and init blocks execute
     * in declaration order, so `btnCancel` already exists.
     */
    init {
        bindCancelClick()
    }

    /**
     * Idle resets the bar value to 0 but hides the bar, and leaves cancel enabled.
     */
    private fun applyAwaitState() {
        applyProgress(binding, 0f)
        binding.tvMaterialStatus.setText(R.string.await_download)
        binding.pbProgress.isVisible = false
        ViewUtils.setActive(binding.btnCancel, true)
    }

    private fun applyProgress(progressBinding: ProgressViewLayoutBinding, value: Float) {
        progressBinding.pbProgress.progress = value.clampProgress()
    }

    private fun setDownloadedState(state: UploadState.InProgress) {
        // The progress value is printed with no decimals and rounded, so 12.6 becomes 13, using
        // the default locale's number format.
        val progressText = "%.0f мб".format(state.progress)
        binding.tvProgressDescription.text = progressText
        binding.tvMaterialStatus.setText(R.string.material_downloaded)
        binding.pbProgress.isVisible = true
        binding.pbProgress.progressTintList = ContextCompat.getColorStateList(context, R.color.fig_green)
        // The bar is forced to full in green regardless of `state.progress`, and cancel is
        // disabled.
        binding.pbProgress.progress = 100
        ViewUtils.setActive(binding.btnCancel, false)
    }

    /**
     * The bar shows the state's clamped progress in orange and the state's description as info
     * text, and cancel stays enabled.
     */
    private fun setDownloadingState(state: UploadState.Failed) {
        applyProgress(binding, state.progress)
        applyInfoText(binding, state.description)
        binding.tvMaterialStatus.setText(R.string.downloading)
        binding.pbProgress.isVisible = true
        binding.pbProgress.progressTintList = ContextCompat.getColorStateList(context, R.color.ripe_orange)
        ViewUtils.setActive(binding.btnCancel, true)
    }

    fun setProgressStatus(state: UploadState) {
        when (state) {
            is UploadState.InProgress -> setDownloadedState(state)
            is UploadState.Failed -> setDownloadingState(state)
            is UploadState.Idle -> applyAwaitState()
        }
    }

    private fun bindCancelClick() {
        binding.btnCancel.setOnClickListener(::onCancelClicked)
    }

    private fun onCancelClicked(view: View) {
        // A tap with no listener set does nothing.
        cancelListener?.onCancel()
    }

    private fun Float.clampProgress(): Int {
        // Truncates toward zero, then clamps to the bar's 0..100 range: 42.9 gives 42, 150.7 gives
        // 100 and -3.2 gives 0.
        return toInt().coerceIn(0..100)
    }

    private fun applyInfoText(progressBinding: ProgressViewLayoutBinding, text: String) {
        progressBinding.tvProgressDescription.text = text
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    fun setOnCancelListener(listener: OnCancelListener) {
        this.cancelListener = listener
    }
}
