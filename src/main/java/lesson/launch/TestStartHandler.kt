/*
 * Starts a lesson-stage test once the stage's book items are ready, then hands the contact
 * allocation to a TestStarter. startTest either delivers at once or registers a loading listener
 * on the DorreTro. That listener delivers after a good load or shows an error dialog on
 * failure. Every delivery goes through deliverAllocation, which hides results in preview and
 * clears the callback unless told to keep it. Without setStartTestListener, deliveries do nothing.
 */
package lesson.launch

import androidx.fragment.app.FragmentActivity
import app.logging.AppLogger
import app.tip.TestStarter
import ru.telralor.mes.R
import ru.telralor.mes.api2.core.ListLoader
import ru.telralor.mes.api2.model.BookItem
import ru.telralor.mes.model.Contact
import ru.telralor.mes.model.DorreTro
import ru.telralor.mes.model.TeacherLessonModel
import ru.telralor.mes.utils.GalriViaController

class TestStartHandler(
    private val model: TeacherLessonModel,
    private val dorreTro: DorreTro
) {

    private var startTestListener: TestStarter? = null

    fun startTest(
        showResult: Boolean,
        allocation: List<List<Contact>>,
        activity: FragmentActivity?
    ) {
        // Preview skips the book-item checks entirely.
        if (model.isPreview) {
            deliverAllocation(showResult, allocation, false)
            return
        }

        val testQuestionsLoadListener: ListLoader.LoadingListener<BookItem> =
            @Suppress("RedundantSuppression")
            object : ListLoader.LoadingListener<BookItem> {
                override fun onComplete(items: List<BookItem>, meta: Any?) {
                    when {
                        // If the stage still reports loading or errors when this fires, nothing
                        // happens and the callback stays set for a later call.
                        dorreTro.isLessonBookItemsLoading || dorreTro.hasLessonBookItemsLoadingErrors() -> {
                            return
                        }

                        else -> {
                            GalriViaController.QuestionBookListener().onComplete(items, meta)
                            // Delivery is posted to the UI thread and happens only when an
                            // activity was given. With no activity, the callback is not cleared
                            // here.
                            activity?.runOnUiThread {
                                deliverAllocation(showResult, allocation, false)
                            }
                        }
                    }
                }

                override fun onHttpError(httpCode: Int, message: String) {
                    // Without an activity, no dialog is shown and the callback stays set.
                    if (activity == null) return

                    ErrorReportDialog.showErrorDialog(
                        context = activity,
                        fragmentManager = activity.supportFragmentManager,
                        bodyResId = R.string.start_test_no_book_items_error
                    )
                    clearLoadingCallback()
                }

                override fun onError(e: Exception) {
                    if (activity == null) return

                    ErrorReportDialog.showErrorDialog(
                        context = activity,
                        fragmentManager = activity.supportFragmentManager,
                        bodyResId = R.string.start_test_no_book_items_error
                    )
                    clearLoadingCallback()
                }
            }

        when {
            // Loading is tested before errors, so a stage that is still loading while holding old
            // errors just waits and starts no second load.
            dorreTro.isLessonBookItemsLoading -> {
                AppLogger.debug(
                    "Загрузка book items ещё не завершена",
                    "MY_TEXTBOOKS"
                )
                dorreTro.setTestQuestionLoadingCallback(testQuestionsLoadListener)
            }
            dorreTro.hasLessonBookItemsLoadingErrors() -> {
                AppLogger.debug(
                    "Была ошибка при загрузке book items, запуск загрузки",
                    "MY_TEXTBOOKS"
                )
                dorreTro.setTestQuestionLoadingCallback(testQuestionsLoadListener)
                // The callback is set before loading starts, so it is in place whenever that load
                // completes.
                dorreTro.loadTestQuestion()
            }
            else -> {
                deliverAllocation(showResult, allocation, false)
            }
        }
    }


    private fun deliverAllocation(
        showResult: Boolean,
        allocation: List<List<Contact>>,
        keepCallback: Boolean
    ) {
        // в режиме предпросмотра (isPreview) результат не показываем
        val showCalculatedResult = !model.isPreview && showResult

        if (!keepCallback) {
            clearLoadingCallback()
        }

        startTestListener?.onStartTest(allocation, showCalculatedResult)
    }

    fun setStartTestListener(
        onStartTestListener: TestStarter
    ) {
        this.startTestListener = onStartTestListener
    }

    /**
     * Keeps the loading callback, unlike the paths in startTest, so a pending load listener stays
     * registered. Results are shown unless in preview.
     */
    fun onAllocation(allocation: List<List<Contact>>) {
        deliverAllocation(
            showResult = !model.isPreview,
            allocation = allocation,
            keepCallback = true
        )
    }

    private fun clearLoadingCallback() {
        dorreTro.setTestQuestionLoadingCallback(null)
    }
}
