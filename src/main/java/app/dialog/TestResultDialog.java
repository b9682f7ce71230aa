/*
 * Presents the outcome of a finished test in a custom layout, then ends the hosting screen with a
 * result code that depends on how the dialog was left. The arguments decide whether the retry
 * button is shown, the finish button's caption, and whether the score text appears; the score
 * itself is built from counts in the same arguments. Every exit goes through finishWithResult:
 * completing, restarting, the hidden send button, and cancelling with back. That method dismisses
 * the dialog, sets the code on the host from getResultHost and finishes that host.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.telralor.mes.R;

public class TestResultDialog extends ResultDialogFragment {

    private final View.OnClickListener clickListener = this::onResultButtonClick;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here, before the fragment's view is put into the
        // dialog, because a window cannot take new features after its content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the dialog does not cancel it. Back still cancels and reaches onCancel,
        // which reports RESULT_CANCELED.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * This requires both the shown dialog and the result host to exist. The order is fixed:
     * dismiss first, then set the result, then finish the host.
     */
    private void finishWithResult(int resultCode) {
        getDialog().dismiss();
        ResultDialogFragment.ResultHost resultHost = getResultHost();
        resultHost.setResult(resultCode);
        resultHost.finish();
    }

    /**
     * Counts missing from the arguments default to 0. If any answer is unchecked, only the
     * not-checked message is shown, preceded by a newline, and the score sentence is skipped. With
     * 10 questions, 7 correct and 0 unchecked, the plural form is chosen by 7 and formatted with 7
     * and 10.
     */
    private String buildResultText(Bundle args) {
        int testQuestionsCount = args.getInt("test_question_count", 0);
        int correctAnswersCount = args.getInt("correct_answers_count", 0);
        int notCheckedAnswersCount = args.getInt("not_checked_answers_count", 0);

        StringBuilder builder = notCheckedAnswersCount > 0
                ? new StringBuilder(
                        String.format(
                                "\n%s",
                                getResources().getQuantityString(
                                        R.plurals.test_complete_text_not_checked_answers_count,
                                        notCheckedAnswersCount,
                                        notCheckedAnswersCount
                                )
                        )
                )
                : new StringBuilder(
                        getResources().getQuantityString(
                                R.plurals.test_complete_text,
                                correctAnswersCount,
                                correctAnswersCount,
                                testQuestionsCount
                        )
                );

        return builder.toString();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_test_results, container, false);

        // A missing argument bundle is replaced by an empty one, so every read falls back to its
        // default: the retry button shown, the score shown, and the layout's own caption.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        TextView completionTextView = view.findViewById(R.id.textCompletionText);
        Button completionButton = view.findViewById(R.id.complete);
        completionButton.setOnClickListener(clickListener);
        View repeatButton = view.findViewById(R.id.start_again);
        repeatButton.setOnClickListener(clickListener);
        View sendButton = view.findViewById(R.id.send_test);
        sendButton.setOnClickListener(clickListener);

        // When retry is hidden, the complete button takes over the retry button's background and
        // white text, so it stands as the single main action.
        if (!args.getBoolean("repeat_visibility", true)) {
            repeatButton.setVisibility(View.GONE);
            completionButton.setBackgroundResource(R.drawable.test_retry_button_selector);
            completionButton.setTextColor(getActivity().getResources().getColor(R.color.white));
        } else {
            repeatButton.setVisibility(View.VISIBLE);
        }

        if(args.containsKey("finish_button_caption")){
            completionButton.setText(args.getString("finish_button_caption"));
        }

        // do not show the button
        sendButton.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the text's space in the layout, so the buttons do not
        // shift.
        if (args.getBoolean("display_results", true)) {
            String text = buildResultText(args);
            completionTextView.setText(text);
        } else {
            completionTextView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * All three buttons share one listener, and the view id picks the action. An id not listed
     * falls through and does nothing.
     */
    private void onResultButtonClick(View view) {
        switch (view.getId()) {
            case R.id.complete:
                finishTest();
                break;
            case R.id.start_again:
                restartTest();
                break;
            case R.id.send_test:
                sendTest();
                break;
        }
    }

    /**
     * Completing and restarting differ only in the result code handed to the host: 1000 here, 1100
     * for a restart.
     */
    private void finishTest() {
        finishWithResult(1000);
    }

    private void restartTest() {
        finishWithResult(1100);
    }

    /**
     * The send button is always hidden in onCreateView. If it is ever clicked, it ends the dialog
     * exactly as completion does.
     */
    private void sendTest() {
        // Закрываем диалог о результатах теста
        finishTest();
    }

}
