/*
 * Help screen with a header whose back button is bound in setupViews. Tapping it calls isActive()
 * from the base class, so its injected call runs.
 */
package app.help

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.LoginHelpParentBinding

/**
 * A simple [Fragment] subclass.
 *
 */
internal class BackHeaderFragment : BaseBindingFragment<LoginHelpParentBinding>() {

    override fun setupViews() {
        // Uses safe calls, so a missing binding or header leaves the button unbound.
        binding?.headerBar?.binding?.btnHeaderBack?.setOnClickListener(::onBackClicked)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
        LoginHelpParentBinding.inflate(inflater, container, attach)

    private fun onBackClicked(view: View) {
        isActive()
    }

    companion object {
        fun create() = BackHeaderFragment()
    }
}
