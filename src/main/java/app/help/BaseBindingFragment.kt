/*
 * Base for help screens. Once the view exists it runs the subclass's setupViews and sets a shared
 * background color. Its isActive function runs the injected router's exit, the call that the
 * subclasses' back buttons trigger.
 */
package app.help

import android.os.Bundle
import android.view.View
import app.di4.injectSingleton
import toggle.Toggleable
import ru.telralor.mes.R
import ui.viewbinding.BaseViewBindingFragment
import androidx.viewbinding.ViewBinding

internal abstract class BaseBindingFragment<VB : ViewBinding> : BaseViewBindingFragment<VB>(), Toggleable {
    private val viewModel by injectSingleton { contentActions }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        view.setBackgroundResource(R.color.thirdBackgroundColor)
    }

    // Delegates to the injected handler and always reports the call as handled.
    override fun isActive(): Boolean {
        viewModel.exit()
        return true
    }

    abstract fun setupViews()

}
