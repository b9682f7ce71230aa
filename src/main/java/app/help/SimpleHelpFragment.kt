/*
 * Plainest help screen: only the header back button is wired, and tapping it calls isActive() so the
 * base class runs its injected call.
 */
package app.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.AuthorRfHelpBinding

/**
 * A simple [Fragment] subclass.
 *
 */
internal class SimpleHelpFragment : BaseBindingFragment<AuthorRfHelpBinding>() {

    override fun setupViews() = withBinding {
        headerBar.binding.btnHeaderBack.setOnClickListener(::onHelpClick)
    }

    /**
     * Passes attach through, unlike LoginHelpFragment, which always passes false.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
        AuthorRfHelpBinding.inflate(inflater, container, attach)

    private fun onHelpClick(view: View) {
        isActive()
    }

    companion object {
        fun create() = SimpleHelpFragment()
    }
}
