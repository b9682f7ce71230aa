/*
 * Shows a test's questions one at a time in a book-content view, with back and next arrows,
 * optional tablet labels and a validate button that runs a script in the loaded content.
 * newInstance packs the test entry, the whole-test flag and the variant number into the arguments.
 * When shouldRestoreContent runs, the views are wired, the entries list is built and the first question is
 * shown. currentIndex is the shared cursor: goNext and goPrevious move it and showCurrentQuestion
 * renders it. In whole-test mode the title and footer are hidden and the list holds only the test
 * entry itself.
 */
package lesson.teststages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.book.content.BookContentCache
import ru.telralor.mes.R
import ru.telralor.mes.book_content.fragments.BookContentFragment
import ru.telralor.mes.book_content.model.ContentEntry
import ru.telralor.mes.ui.lesson.TeacherLessonPhoneActivity
import ru.telralor.mes.utils.UiUtils
import androidx.core.view.isInvisible as isHidden
import androidx.core.view.isVisible
import bindview.bindView
import bindview.resetViews

class TestPreviewFragment : BookContentFragment() {

    companion object {
        fun newInstance(variantNo: Int, testContentEntry: ContentEntry, showWholeTest: Boolean): TestPreviewFragment {
            val fragment = TestPreviewFragment()
            // The keys put here must match the ones isWholeTest and variantNo read back. The two
            // nulls fill the remaining createArguments parameters.
            val args = BookContentFragment.createArguments(testContentEntry, null, null)
            args.putBoolean("SHOW_WHOLE_TEST", showWholeTest)
            args.putInt("VARIANT_NO", variantNo)
            fragment.arguments = args
            return fragment
        }
    }

    private val validateButton: View by bindView(R.id.btnValidateAnswer)
    private val backButton: ImageView by bindView(R.id.ivBack)
    private val nextButton: ImageView by bindView(R.id.ivNext)
    private val variantText: TextView by bindView(R.id.tvVariant)
    private val questionText: TextView by bindView(R.id.tvQuestion)
    private val prevLabel: TextView by bindView(R.id.prevLabelView)
    private val nextLabel: TextView by bindView(R.id.nextLabelView)
    private val titleContainer: View by bindView(R.id.vTitleQuestionContainer)
    private val footer: View by bindView(R.id.rlTestPreviewFooter)
    /**
     * Filled once by loadEntries before the first question is shown, and not changed afterwards.
     */
    private val entries: ArrayList<ContentEntry> = ArrayList()
    /**
     * Kept within 0..entries.size-1 by the bounds checks in goNext and goPrevious. It starts at 0,
     * so the first entry is shown first.
     */
    private var currentIndex = 0

    private val isWholeTest: Boolean
        get() = arguments?.getBoolean("SHOW_WHOLE_TEST") ?: false

    private val variantNo: Int?
        get() = arguments?.getInt("VARIANT_NO")

    override fun shouldRestoreContent(): Boolean {
        // The order matters: entries must be filled before showCurrentQuestion reads
        // entries[currentIndex].
        setupViews()
        loadEntries()
        if (entries.isEmpty()) return false
        showCurrentQuestion()
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resetViews()
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_test_preview, parent, false)

    private fun setupViews() {
        variantText.text = getString(R.string.variant, variantNo)
        // In whole-test mode all content sits in one entry, so the question title and the
        // navigation footer are hidden.
        titleContainer.isVisible = !isWholeTest
        footer.isVisible = !isWholeTest
        backButton.setOnClickListener(::onBackClicked)
        prevLabel.setOnClickListener(::onPrevLabelClicked)
        nextButton.setOnClickListener(::onNextClicked)
        nextLabel.setOnClickListener(::onNextLabelClicked)
        validateButton.setOnClickListener(::onValidateClicked)
    }

    // Collects the test's questions one by one; falls back to the entry itself.
    private fun loadEntries() {
        val contentProvider = BookContentCache.getProvider(activity, contentEntry.baseId)
        // Without a provider the activity is cast and sent back, and the return leaves entries
        // unfilled.
        if (contentProvider == null) {
            (activity as TeacherLessonPhoneActivity<*>).onBackPressed()
            return
        }
        if (!isWholeTest && contentProvider.hasTranslation(contentEntry)) {
            // The first child question is found by appending ".0" to the test's path; for a path
            // "t" it looks up "t.0". getNextEntry then walks the siblings until it returns null.
            var entry = contentProvider.findEntry(contentEntry.fullPathString + ".0")
            while (entry != null) {
                entries.add(entry)
                entry = contentProvider.getNextEntry(entry)
            }
        }
        // When no child was found, or in whole-test mode, the test entry alone makes up the list,
        // so index 0 exists.
        if (entries.isEmpty()) entries.add(contentEntry)
    }

    private fun goNext() {
        // With a single entry, both goNext and goPrevious do nothing.
        if (currentIndex == entries.size - 1) return
        currentIndex++
        showCurrentQuestion()
    }

    private fun goPrevious() {
        if (currentIndex == 0) return
        currentIndex--
        showCurrentQuestion()
    }

    private fun showCurrentQuestion() {
        // With 3 entries at index 2, back is shown and next is hidden. Each label appears only on
        // tablets, and only while its arrow is visible.
        backButton.isHidden = currentIndex == 0
        nextButton.isHidden = currentIndex == entries.size - 1
        prevLabel.isVisible = UiUtils.isTablet() && backButton.isVisible
        nextLabel.isVisible = UiUtils.isTablet() && nextButton.isVisible
        // The displayed number is 1-based, so index 2 reads as question 3.
        questionText.text = getString(R.string.question_num, currentIndex + 1)
        loadContent(entries[currentIndex])
    }

    private fun onBackClicked(@Suppress("UNUSED_PARAMETER") view: View) = goPrevious()

    private fun onPrevLabelClicked(@Suppress("UNUSED_PARAMETER") view: View) = goPrevious()

    private fun onNextClicked(@Suppress("UNUSED_PARAMETER") view: View) = goNext()

    private fun onNextLabelClicked(@Suppress("UNUSED_PARAMETER") view: View) = goNext()

    private fun onValidateClicked(@Suppress("UNUSED_PARAMETER") view: View) = showAnswers()

    /**
     * The validate button only runs the ShowRightAndUserAnswers() script in the loaded content
     * through the base class's runScript.
     */
    private fun showAnswers() = runScript("ShowRightAndUserAnswers()")
}
