/*
 * Base for fragments that create a generated view binding in onCreateView and drop it in
 * onDestroyView, so getBinding returns null and logs outside that window.
 */
package ui.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.logging.AppLogger
import androidx.viewbinding.ViewBinding
import ui.base.LoggingFragment

abstract class BaseViewBindingFragment<VB : ViewBinding> : LoggingFragment() {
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

  /**
   * The binding is passed both as receiver and as argument; a null binding means the action is
   * skipped without any error.
   */
  protected fun withBinding(action: VB.(binding: VB) -> Unit) {
    val b = getBinding() ?: return
    b.action(b)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = inflateBinding(inflater, container, false)
    return getBinding()?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }
}
