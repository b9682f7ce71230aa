/*
 * Shows TestResultDialog in a bare FragmentActivity host and checks the text and buttons it builds
 * from its argument Bundle. Each test sets its own arguments: question and correct answer counts,
 * unchecked answers, retry and result visibility, and the finish caption. Button clicks and
 * cancelling are judged by the result code the host receives and by the host finishing.
 */
package app.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.R

/** The pupil's test result dialog: what it reports and how it ends the test screen. */
@RunWith(RobolectricTestRunner::class)
class TestResultDialogTest {

    /**
     * Adds no members; it only makes the host a ResultDialogFragment.ResultHost.
     */
    class HostActivity : FragmentActivity(), ResultDialogFragment.ResultHost

    private fun show(args: Bundle): Pair<HostActivity, TestResultDialog> {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val dialog = TestResultDialog()
        dialog.arguments = args
        dialog.show(activity.supportFragmentManager, "result")
        // Runs the show transaction now, so requireView works as soon as show returns.
        activity.supportFragmentManager.executePendingTransactions()
        return activity to dialog
    }

    private fun TestResultDialog.find(id: Int): View = requireView().findViewById(id)

    @Test
    fun scoreIsShownAndCompleteFinishesTheTestScreen() {
        val (activity, dialog) = show(Bundle().apply {
            putInt("test_question_count", 10)
            putInt("correct_answers_count", 7)
        })

        // The plural is chosen by 7 and formatted with 7 and 10, so the text must read as 7
        // correct out of 10.
        val expected = activity.resources.getQuantityString(R.plurals.test_complete_text, 7, 7, 10)
        assertEquals(expected, (dialog.find(R.id.textCompletionText) as TextView).text.toString())

        dialog.find(R.id.complete).performClick()

        // Complete must leave result code 1000 on the host; retry below expects 1100.
        assertEquals(1000, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun uncheckedAnswersReplaceTheScore() {
        val (activity, dialog) = show(Bundle().apply {
            putInt("test_question_count", 10)
            putInt("correct_answers_count", 7)
            putInt("not_checked_answers_count", 2)
        })

        // With unchecked answers the text is only their count's plural after a line break, and the
        // 7 of 10 score is not shown.
        val expected = "\n" + activity.resources.getQuantityString(
            R.plurals.test_complete_text_not_checked_answers_count, 2, 2
        )
        assertEquals(expected, (dialog.find(R.id.textCompletionText) as TextView).text.toString())
    }

    @Test
    fun retryAndCancelEndWithTheirOwnResults() {
        // An empty Bundle must leave the retry button visible.
        val (retryHost, retryDialog) = show(Bundle())
        assertEquals(View.VISIBLE, retryDialog.find(R.id.start_again).visibility)
        retryDialog.find(R.id.start_again).performClick()
        assertEquals(1100, shadowOf(retryHost).resultCode)
        assertTrue(retryHost.isFinishing)

        val (cancelHost, cancelDialog) = show(Bundle())
        // onCancel is called directly, as a back press would, and must end the host with
        // RESULT_CANCELED.
        cancelDialog.onCancel(cancelDialog.requireDialog())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelHost).resultCode)
        assertTrue(cancelHost.isFinishing)
    }

    @Test
    fun hiddenRetryAndResultsKeepOnlyCompletion() {
        val (_, dialog) = show(Bundle().apply {
            putBoolean("repeat_visibility", false)
            putBoolean("display_results", false)
            putString("finish_button_caption", "Готово")
        })

        assertEquals(View.GONE, dialog.find(R.id.start_again).visibility)
        // Hidden results use INVISIBLE, which keeps the text's space, while the retry and send
        // buttons use GONE.
        assertEquals(View.INVISIBLE, dialog.find(R.id.textCompletionText).visibility)
        assertEquals("Готово", (dialog.find(R.id.complete) as TextView).text.toString())
        assertEquals(View.GONE, dialog.find(R.id.send_test).visibility)
    }
}
