/*
 * Wraps an AlertDialog.Builder so callers can chain button and text setup and then display a
 * dialog. The companion helpers do nothing when the Context is null. create builds a wrapper only
 * for a non-null context and runs the setup lambda on it. Setup methods return this wrapper so
 * calls chain. Show-style methods pass text to the builder and then call show, which keeps the
 * builder's result in dialog so that dismiss can close it later.
 */
package app.dialogbuilder

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import app.logging.AppLogger
import ru.telralor.mes.R

class AlertDialogBuilder(context: Context) {

    /**
     * A single builder lives as long as the wrapper, so settings accumulate: a button added before
     * one show call is still present on the next.
     */
    private val builder: AlertDialog.Builder =
            AlertDialog.Builder(context)
    /**
     * usePositive and setPositiveListener use this label; setNegativeListener uses R.string.cancel
     * directly rather than negativeLabelRes.
     */
    @StringRes
    private val positiveLabelRes: Int = R.string.clearly
    @StringRes
    private val negativeLabelRes: Int = R.string.cancel
    /**
     * Holds the dialog from the last successful show; it is null before that and again after
     * dismiss.
     */
    private var dialog: AlertDialog? = null

    companion object {
        @JvmStatic
        fun create(context: Context?, action: AlertDialogBuilder.() -> Unit): AlertDialogBuilder? {
            return context?.let {
                AlertDialogBuilder(it).apply(action)
            }
        }

        /**
         * Adds the default positive button before showing; the wrapper is discarded, so the dialog
         * cannot be dismissed through it.
         */
        @JvmStatic
        fun showResourceMessage(context: Context?,
                @StringRes
                messageRes: Int) {
            create(context) {
                usePositive().showErrorResource(messageRes)
            }
        }

        fun showMessageText(context: Context?,
                message: String) {
            create(context) {
                usePositive().showMessage(message)
            }
        }
    }

    fun showTitledMessage(@StringRes titleRes: Int, @StringRes textRes: Int) {
        builder.setTitle(titleRes).setMessage(textRes)
        show()
    }

    fun showMessage(text: String) {
        builder.setMessage(text)
        show()
    }

    fun dismiss() {
        // Does nothing when no dialog is held; clearing the field makes a second call a no-op.
        dialog?.run {
            dismiss()
            dialog = null
        }
    }

    fun show() {
        try {
            // If the builder call throws, the exception is logged under APP_TAG and dialog keeps
            // its earlier value, either the prior dialog or null.
            dialog = builder.show()
        } catch (exception: Exception) {
            AppLogger.error("Не удалось показать диалоговое окно", exception, "APP_TAG")
        }
    }

    fun showErrorResource(@StringRes messageRes: Int) {
        builder.setTitle(R.string.error).setMessage(messageRes)
        show()
    }

    fun showErrorMessage(text: String) {
        builder.setTitle(R.string.error).setMessage(text)
        show()
    }

    fun setMessageRes(@StringRes messageRes: Int) {
        builder.setMessage(messageRes)
        show()
    }

    /**
     * The null listener gives a button with no callback; AlertDialog still closes on its click.
     */
    fun useDefaultNegative(): AlertDialogBuilder =
            builder.setNegativeButton(negativeLabelRes, null).run {
                this@AlertDialogBuilder
            }

    fun usePositive(): AlertDialogBuilder =
            builder.setPositiveButton(positiveLabelRes, null).run {
                this@AlertDialogBuilder
            }

    fun setCancelable(value: Boolean): AlertDialogBuilder =
            builder.setCancelable(value).run { this@AlertDialogBuilder }

    fun setIconRes(resId: Int): AlertDialogBuilder =
            builder.setIcon(resId).run { this@AlertDialogBuilder }

    fun setTitleRes(resId: Int): AlertDialogBuilder =
            builder.setMessage(resId).run { this@AlertDialogBuilder }

    fun setNegativeButton(resId: Int): AlertDialogBuilder =
            builder.setNegativeButton(resId, null).run { this@AlertDialogBuilder }

    fun setNegativeButtonListener(resId: Int,
            clickListener: ((dialog: DialogInterface, which: Int) ->
                    Unit)?): AlertDialogBuilder {
        // The Kotlin lambda is adapted to DialogInterface.OnClickListener only when it is
        // non-null; a null listener yields a button with no callback.
        return builder.setNegativeButton(resId, clickListener?.let { listener ->
            DialogInterface.OnClickListener { dialog, which ->
                listener.invoke(dialog, which)
            }
        }).run { this@AlertDialogBuilder }
    }

    fun setNegativeListener(clickListener: (dialog: DialogInterface, which: Int) -> Unit): AlertDialogBuilder {
        return setNegativeButtonListener(R.string.cancel, clickListener)
    }

    fun setDismissListener(dismissListener: (dialog: DialogInterface) -> Unit): AlertDialogBuilder {
        // Each dismissal forwards the DialogInterface to the supplied lambda.
        return builder.setOnDismissListener { dialog ->
            dismissListener.invoke(dialog)
        }.run { this@AlertDialogBuilder }
    }

    fun setPositiveButton(resId: Int): AlertDialogBuilder =
            builder.setPositiveButton(resId, null).run { this@AlertDialogBuilder }

    fun setPositiveButtonListener(resId: Int,
            clickListener: ((dialog: DialogInterface, which: Int) ->
                    Unit)?): AlertDialogBuilder {
        return builder.setPositiveButton(resId, clickListener?.let { listener ->
            DialogInterface.OnClickListener { dialog, which ->
                listener.invoke(dialog, which)
            }
        }).run { this@AlertDialogBuilder }
    }

    fun setPositiveListener(clickListener: (dialog: DialogInterface,
            which: Int) -> Unit): AlertDialogBuilder {
        return setPositiveButtonListener(positiveLabelRes, clickListener)
    }

    fun setNegativeButtonText(textRes: Int): AlertDialogBuilder {
        // The result of run is discarded; the explicit return hands back the same wrapper.
        builder.setTitle(textRes).run { this@AlertDialogBuilder }
        return this
    }
}
