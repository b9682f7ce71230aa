/*
 * Inflates a binding supplied by the subclass in onCreate and sets its root as the content view.
 * Subclasses then read it through a nullable getter or a scoped helper.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.logging.AppLogger
import ui.activity.SessionActivity

abstract class BaseBindingActivity<VB : ViewBinding> : SessionActivity() {

    private var binding: VB? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = inflateBinding(layoutInflater)
        // Reading through getBinding logs the case where inflation returned null.
        setContentView(getBinding()?.root)
    }

    abstract fun inflateBinding(inflater: LayoutInflater): VB?

    fun getBinding(): VB? {
        if (binding == null) {
            AppLogger.debug("ViewBinding can not be null")
        }
        return binding
    }

    protected inline fun withBinding(action: VB.(VB) -> Unit) {
        // Does nothing when the binding is null; otherwise passes the binding both as receiver and
        // as argument.
        val binding = getBinding() ?: return
        action(binding, binding)
    }


}
