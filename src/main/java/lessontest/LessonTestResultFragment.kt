/*
 * Shown to the pupil once a lesson test is handed in: the answers are sent and the results come
 * from the teacher.
 */
package lessontest

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.telralor.mes.R

class LessonTestResultFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.lesson_test_sent)
        }
}
