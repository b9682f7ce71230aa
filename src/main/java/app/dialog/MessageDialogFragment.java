/*
 * Message dialog configured entirely through its argument bundle. A string resource id takes
 * priority. Otherwise the given text is shown as plain message text or, when flagged as HTML,
 * parsed into a custom TextView with clickable links. The OK button, its label and cancelability
 * also come from the arguments. The OK click goes to whatever getOkListener returns, which
 * subclasses may override.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ru.telralor.mes.utils.UiUtils;

public class MessageDialogFragment extends DialogFragment {
    private static final String KEY_DIALOG_MESSAGE = "KEY_DIALOG_MESSAGE";
    private static final String KEY_DIALOG_MESSAGE_ID = "KEY_DIALOG_MESSAGE_ID";
    private static final String KEY_DIALOG_TITLE_ID = "KEY_DIALOG_TITLE_ID";
    private static final String KEY_IS_CANCELABLE = "KEY_IS_CANCELABLE";
    private static final String KEY_IS_HTML = "KEY_IS_HTML";
    private static final String KEY_OK_TEXT_ID = "KEY_OK_TEXT_ID";
    private static final String KEY_SHOW_OK = "KEY_SHOW_OK";
    public static final String TAG = MessageDialogFragment.class.getSimpleName();
    private DialogInterface.OnClickListener onOkListener;

    /**
     * Builds the view used for HTML messages: 21sp text, at least 60dp tall, 15dp padding on every
     * side, centered.
     */
    private TextView createMessageView() {
        TextView textView = new TextView(getActivity());
        textView.setTextSize(21.0f);
        textView.setMinHeight(UiUtils.dpToPx(60));
        int iDpToPx = UiUtils.dpToPx(15);
        textView.setPadding(iDpToPx, iDpToPx, iDpToPx, iDpToPx);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Sets only the message id, so the defaults read in onCreateDialog give no OK button and a
     * cancelable dialog.
     */
    public static MessageDialogFragment ofMessageId(int messageId) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DIALOG_MESSAGE_ID, messageId);
        messageDialogFragment.setArguments(bundle);
        return messageDialogFragment;
    }

    /**
     * An okTextId of 0 falls back to the platform OK label when the button is shown.
     */
    public static MessageDialogFragment ofMessage(String message, int okTextId, boolean isHtml, boolean showOk, boolean isCancelable) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIALOG_MESSAGE, message);
        bundle.putInt(KEY_OK_TEXT_ID, okTextId);
        bundle.putBoolean(KEY_IS_HTML, isHtml);
        bundle.putBoolean(KEY_SHOW_OK, showOk);
        bundle.putBoolean(KEY_IS_CANCELABLE, isCancelable);
        messageDialogFragment.setArguments(bundle);
        return messageDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CharSequence string;
        Bundle arguments = getArguments();
        boolean z = arguments.getBoolean(KEY_IS_HTML, false);
        TextView textViewCreateMessageView = null;
        // A non-zero message id wins over any message string.
        if (arguments.getInt(KEY_DIALOG_MESSAGE_ID) != 0) {
            string = getString(arguments.getInt(KEY_DIALOG_MESSAGE_ID));
        } else if (z) {
            Spanned spannedFromHtml = Html.fromHtml(arguments.getString(KEY_DIALOG_MESSAGE));
            textViewCreateMessageView = createMessageView();
            // 1 is Linkify.WEB_URLS, so plain web addresses become links alongside the HTML
            // anchors; LinkMovementMethod makes links respond to taps.
            SpannableString linked = new SpannableString(spannedFromHtml);
            Linkify.addLinks(linked, 1);
            for (URLSpan anchor : spannedFromHtml.getSpans(0, spannedFromHtml.length(), URLSpan.class)) {
                int start = spannedFromHtml.getSpanStart(anchor);
                int end = spannedFromHtml.getSpanEnd(anchor);
                for (URLSpan added : linked.getSpans(start, end, URLSpan.class)) {
                    if (linked.getSpanEnd(added) > start && linked.getSpanStart(added) < end) {
                        linked.removeSpan(added);
                    }
                }
                linked.setSpan(anchor, start, end, spannedFromHtml.getSpanFlags(anchor));
            }
            textViewCreateMessageView.setText(linked);
            textViewCreateMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            string = spannedFromHtml;
        } else {
            string = arguments.getString(KEY_DIALOG_MESSAGE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Unless KEY_SHOW_OK is true no button is added, and the dialog closes only by cancelling,
        // where that is allowed.
        if (arguments.getBoolean(KEY_SHOW_OK, false)) {
            builder.setPositiveButton(arguments.getInt(KEY_OK_TEXT_ID) != 0 ? arguments.getInt(KEY_OK_TEXT_ID) : android.R.string.ok, getOkListener());
        }
        if (z) {
            builder.setView(textViewCreateMessageView);
        } else {
            builder.setMessage(string);
        }
        // Back-press cancelling and touching outside both follow this flag, defaulting to true.
        builder.setCancelable(arguments.getBoolean(KEY_IS_CANCELABLE, true));
        // The title is added only when a non-zero title id is present in the arguments.
        if (arguments.getInt(KEY_DIALOG_TITLE_ID) != 0) {
            builder.setTitle(arguments.getInt(KEY_DIALOG_TITLE_ID));
        }
        AlertDialog alertDialogCreate = builder.create();
        alertDialogCreate.setCanceledOnTouchOutside(arguments.getBoolean(KEY_IS_CANCELABLE, true));
        return alertDialogCreate;
    }

    protected DialogInterface.OnClickListener getOkListener() {
        return this.onOkListener;
    }

    /**
     * The listener is held only in this field, not in the arguments bundle, so a fragment
     * recreated by the system starts without it.
     */
    public void setOnOkListener(DialogInterface.OnClickListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
    }
}
