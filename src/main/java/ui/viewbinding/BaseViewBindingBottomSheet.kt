/*
 * Base for bottom-sheet fragments that hold a generated view binding from onCreateView until
 * onDestroyView. Subclasses supply inflateBinding and get onBindingReady once the view exists.
 * When the sheet's dialog is shown, the container around the root view is passed to
 * BottomSheetBehavior and configured.
 */
package ui.viewbinding

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.logging.AppLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.viewbinding.ViewBinding
import ui.base.LoggingBottomSheetFragment

abstract class BaseViewBindingBottomSheet<VB : ViewBinding>: LoggingBottomSheetFragment() {
  // Subclasses read the binding directly; getBinding() below is the logging accessor, so the
  // property's own getter gets another JVM name.
  protected var binding: VB? = null
    @JvmName("getBindingOrNull") get

  abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): VB
  abstract fun onBindingReady(savedInstanceState: Bundle?)

  /**
   * Returns null outside the window between onCreateView and onDestroyView, and logs every such
   * access.
   */
  fun getBinding(): VB? {
    if (binding != null) {
      return binding
    } else {
      AppLogger.debug("ViewBinding can not be null")
    }
    return binding
  }

  /**
   * Runs the action with the binding as receiver and silently skips it when the binding is null.
   */
  protected fun withBinding(action: VB.() -> Unit) {
    val v = getBinding() ?: return
    v.action()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = inflateBinding(inflater, container, false)
    return getBinding()?.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // onBindingReady runs only when the binding is present, whether or not the root has a View
    // parent; the parent is made transparent before the show listener is set.
    getBinding()?.root?.let { root ->
      (root.parent as? View)?.let { viewParent ->
        viewParent.setBackgroundColor(Color.TRANSPARENT)

        dialog?.setOnShowListener { dialogInterface ->
          expandBottomSheet(viewParent, dialogInterface)
        }
      }

      onBindingReady(savedInstanceState)
    }
  }

  private fun expandBottomSheet(contentViewParent: View, di: DialogInterface) {
    with(BottomSheetBehavior.from(contentViewParent)){
      skipCollapsed = true
      state = BottomSheetBehavior.STATE_EXPANDED
    }
  }

}
