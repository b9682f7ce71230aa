/*
 * Base for dialog fragments that keep a generated view binding from onCreateView until
 * onDestroyView and colour the status bar once the view exists. Subclasses supply inflateBinding
 * and may override headerColorRes and isTabletLayout, which are read together in onViewCreated.
 */
package ui.viewbinding

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.logging.AppLogger
import app.ui.util.setStatusBarColorRes
import androidx.viewbinding.ViewBinding
import ru.telralor.mes.R
import ru.telralor.mes.utils.isLightTheme
import ui.base.LoggingDialogFragment

abstract class BaseViewBindingDialogFragment<VB : ViewBinding> : LoggingDialogFragment() {
  // Subclasses read the binding directly; getBinding() below is the logging accessor, so the
  // property's own getter gets another JVM name.
  protected var binding: VB? = null
    @JvmName("getBindingOrNull") get


  abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): VB

  fun getBinding(): VB? {
    if (binding != null) {
      return binding
    } else {
      AppLogger.debug("ViewBinding can not be null")
    }
    return binding
  }

  protected fun withBinding(action: VB.(binding: VB) -> Unit) {
    val b = getBinding() ?: return
    b.action(b)
  }

  /**
   * The binding root is set as content only if a binding already exists when the dialog is
   * created; otherwise the dialog is returned unchanged.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return super.onCreateDialog(savedInstanceState).apply {
      withBinding { binding ->
        setContentView(binding.root)
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = inflateBinding(inflater, container, false)
    return getBinding()?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  protected open val headerColorRes : Int
    get() = R.color.headerColor

  /**
   * False whenever the fragment has no context; otherwise the result of isLightTheme for that
   * context.
   */
  protected open val isTabletLayout : Boolean
    get() = context != null && context!!.isLightTheme()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    activity?.let {
      it.setStatusBarColorRes(headerColorRes, isTabletLayout)
    }
  }
}
