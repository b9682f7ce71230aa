/*
 * Shows an AlertDialog whose message and up to three button labels travel in the fragment
 * arguments, so they are still there when the fragment is recreated. The two factories differ only
 * in whether the message is stored as a string resource id or as literal text, and onCreateDialog
 * accepts either form. A button is added only when its label key is present. Every button shares
 * one click listener, picked when the dialog is built. The optional attach and detach callbacks
 * run after the framework's own hooks.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.logging.AppLogger;

public class MessageDialog extends DialogFragment {

    public static final String TAG = MessageDialog.class.getSimpleName();

    private static final String KEY_MESSAGE = "KEY_DIALOG_MESSAGE";
    private static final String KEY_OK_TEXT = "KEY_DIALOG_OK_TEXT";
    private static final String KEY_CANCEL_TEXT = "KEY_DIALOG_CANCEL_TEXT";
    private static final String KEY_NEUTRAL_TEXT = "KEY_DIALOG_NEUTRAL_TEXT";

    private OnClickListener buttonListener;
    private Runnable onAttachCallback;
    private Runnable onDetachCallback;

    public static MessageDialog newInstanceWithResId(@StringRes int message, int... buttons) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, message);
        putButtonTexts(args, buttons);
        dialog.setArguments(args);
        return dialog;
    }

    public static MessageDialog newInstanceWithText(String message, int... buttons) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        putButtonTexts(args, buttons);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Buttons are mapped by position: index 0 becomes the positive label, 1 the negative and 2 the
     * neutral, and any further ids are ignored. An empty array stores no button keys, so the
     * dialog then has no buttons. For example, passing two ids yields positive and negative
     * buttons but no neutral one.
     */
    private static void putButtonTexts(Bundle args, int... buttons) {
        for (int i = 0, length = buttons.length; i < length; i++) {
            switch (i) {
                case 0:
                    args.putInt(KEY_OK_TEXT, buttons[i]);
                    break;
                case 1:
                    args.putInt(KEY_CANCEL_TEXT, buttons[i]);
                    break;
                case 2:
                    args.putInt(KEY_NEUTRAL_TEXT, buttons[i]);
                    break;
                default:
            }
        }
    }

    /**
     * The listener is chosen in this order: one set through setButtonListener, then the host
     * activity if it implements OnClickListener, and otherwise a listener that only dismisses.
     */
    private OnClickListener getButtonListener() {
        if (buttonListener != null) {
            return buttonListener;
        }
        FragmentActivity activity = getActivity();
        if (activity instanceof OnClickListener) {
            return (OnClickListener) activity;
        }
        return this::dismissOnClick;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (onAttachCallback != null) {
            onAttachCallback.run();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Both factories use the same key, so the stored value is read as an Object. An Integer
        // means it came from newInstanceWithResId and is resolved to text here; anything else is
        // cast to String as it is.
        Object message = args.get(KEY_MESSAGE);
        if (message instanceof Integer) {
            Resources res = getResources();
            message = res.getString((int) message);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage((String) message);
        // containsKey is needed because getInt returns 0 for a missing key, and that would still
        // add a button.
        if (args.containsKey(KEY_OK_TEXT)) {
            builder.setPositiveButton(args.getInt(KEY_OK_TEXT), getButtonListener());
        }
        if (args.containsKey(KEY_CANCEL_TEXT)) {
            builder.setNegativeButton(args.getInt(KEY_CANCEL_TEXT), getButtonListener());
        }
        if (args.containsKey(KEY_NEUTRAL_TEXT)) {
            builder.setNeutralButton(args.getInt(KEY_NEUTRAL_TEXT), getButtonListener());
        }
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from sending it
        // while its view is torn down for recreation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
        // Once the view is destroyed, the explicit listener is dropped. A recreated dialog
        // therefore falls back to the activity or to dismissal unless setButtonListener is called
        // again.
        buttonListener = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (onDetachCallback != null) {
            onDetachCallback.run();
        }
    }

    private void dismissOnClick(DialogInterface dialog, int which) {
        dismiss();
    }

    public void setButtonListener(@Nullable OnClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException from the framework is swallowed, so the dialog simply does
            // not appear. Any other exception is only logged.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // the dialog is simply not shown
        } catch (Exception e) {
            AppLogger.debug("Произошла ошибка при показе диалога", e, "APP_TAG");
        }
    }
}
