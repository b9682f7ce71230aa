/*
 * The pupil's lesson screen between the teacher's tasks: it tells the pupil that the lesson is on
 * and the next task comes from the teacher. The lesson flow opens it at the start and after a test.
 */
package screen

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.telralor.mes.R

class ScreenFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.lesson_waiting_for_task)
        }

    companion object {
        fun newInstance(): ScreenFragment = ScreenFragment()
    }
}
