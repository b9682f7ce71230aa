/*
 * Message dialog that adds an optional dismiss callback. When no OK listener was set, it uses the
 * host activity as the OK listener if the activity implements DialogInterface.OnClickListener.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

public class DismissableMessageDialog extends MessageDialogFragment {
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * An okTextId of 0 hides the OK button; any other value turns it on.
     */
    private static void putOkArgs(Bundle args, int okTextId) {
        if (okTextId == 0) {
            args.putBoolean("KEY_SHOW_OK", false);
        } else {
            args.putInt("KEY_OK_TEXT_ID", okTextId);
            args.putBoolean("KEY_SHOW_OK", true);
        }
    }

    public static DismissableMessageDialog ofMessageAndButton(int message, int okTextId) {
        DismissableMessageDialog dismissableMessageDialog = new DismissableMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DIALOG_MESSAGE_ID", message);
        putOkArgs(bundle, okTextId);
        dismissableMessageDialog.setArguments(bundle);
        return dismissableMessageDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first; then the callback, if set, receives the same dialog.
        super.onDismiss(dialog);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    protected DialogInterface.OnClickListener getOkListener() {
        DialogInterface.OnClickListener okListener = super.getOkListener();
        // An explicitly set listener always takes precedence over the activity.
        return (okListener == null && (getActivity() instanceof DialogInterface.OnClickListener)) ? (DialogInterface.OnClickListener) getActivity() : okListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
