/*
 * A lesson page that has no content of its own to show: it tells the user that the page is empty.
 */
package page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.telralor.mes.R

class PageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setText(R.string.lesson_page_empty)
        }

    companion object {
        fun newInstance(): PageFragment = PageFragment()
    }
}
