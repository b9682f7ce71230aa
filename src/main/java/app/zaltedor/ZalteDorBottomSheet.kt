/*
 * Bottom sheet that edits board and pupil sharing for a lesson stage. It is built through
 * newInstance with a ZalteDorModel in its arguments and shows two switches. On Apply it builds
 * an updated model and hands it to the hosting activity if that activity implements
 * ZalteDorResultListener, then closes.
 */
package app.zaltedor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.binding.ControlStageDisplayBinding
import ui.viewbinding.BaseViewBindingBottomSheet
import ru.telralor.mes.ui.lesson.model.ZalteDorModel

class ZalteDorBottomSheet : BaseViewBindingBottomSheet<ControlStageDisplayBinding>() {

    interface ZalteDorResultListener {
        fun onZalteDorResult(model: ZalteDorModel?)
    }

    override fun onBindingReady(savedInstanceState: Bundle?) {
        // With no model in the arguments the sheet closes at once, so newInstance is the way to
        // create a usable sheet.
        val model: ZalteDorModel? = arguments?.getParcelable(EXTRA_MODEL_KEY)
        if (model == null) {
            dismiss()
            return
        }

        withBinding {
            dialogView.setOnCloseClickListener { dismiss() }
            btnApply.setOnClickListener { sendResultToActivity(model) }
            // The switch callbacks are empty, and switch state is read from isChecked only when
            // Apply is pressed.
            swLessonBoard.bind(model.allowShareBoard, model.isSharingBoard) { }
            swLessonPupil.bind(model.allowSharePupil, model.isSharingPupil) { }
        }
    }

    /**
     * attachToRoot is ignored, and the view is always inflated unattached.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) =
        ControlStageDisplayBinding.inflate(inflater, container, false)

    private fun sendResultToActivity(model: ZalteDorModel) {
        // The allow flags are copied unchanged from the incoming model. Only the sharing flags
        // take the switch states, and they fall back to false if the binding is gone.
        val updatedModel = ZalteDorModel(
            model.allowShareBoard,
            model.allowSharePupil,
            binding?.swLessonBoard?.isChecked() ?: false,
            binding?.swLessonPupil?.isChecked() ?: false
        )

        (activity as? ZalteDorResultListener)?.onZalteDorResult(updatedModel)

        // The sheet is dismissed even when the activity is not a listener, and the result is then
        // dropped.
        dismiss()
    }

    companion object {
        private const val EXTRA_MODEL_KEY = "extra_model_key"

        fun newInstance(model: ZalteDorModel): ZalteDorBottomSheet =
            ZalteDorBottomSheet().also {
                it.arguments = bundleOf(EXTRA_MODEL_KEY to model)
            }
    }
}
