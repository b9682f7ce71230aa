/*
 * Builds a row of circular test-variant buttons and forwards taps to the presenter. onViewCreated
 * reads the variant count set by newInstance and calls addVariantView once per variant, which
 * inflates a button, styles it with per-position colors and records it in variantButtons under its
 * zero-based position. A tap sends that position to ChooseTestVariantPresenter, and the presenter
 * answers through showStatus, which walks variantButtons to lock every button and highlight the
 * chosen one, or to unlock them all.
 */
package lesson.test.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.binding.ChooseTestVariantFragmentBinding
import android.util.SparseArray as StageBroadcastIndexMap
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.R
import ru.telralor.mes.book_content.model.TestStatisticsColors
import ru.telralor.mes.lesson_conduction.lesson_test.core.presenter.ChooseTestVariantPresenter
import test.StatusView
import toggle.Toggleable
import ui.viewbinding.BaseViewBindingFragment
import ui.viewbinding.ScreenOrientation

class ChooseTestVariantFragment : BaseViewBindingFragment<ChooseTestVariantFragmentBinding>(),
  StatusView, Toggleable {

  /**
   * PresenterProvider supplies the instance when the delegate needs one; the tag is the
   * presenter's class name plus a suffix.
   */
  private val presenter by MoxyKtxDelegate(
    mvpDelegate,
    ChooseTestVariantPresenter::class.java.name + ".presenter",
    PresenterProvider
  )

  /**
   * Buttons keyed by zero-based position (variantId - 1); showStatus compares these keys directly
   * with the question value it receives.
   */
  private val variantButtons = StageBroadcastIndexMap<View>()

  override fun getOrientation() = ScreenOrientation.SENSOR

  override fun isActive() = true

  companion object Factory {
    /**
     * Stores the count under VARIANT_COUNT, the key onViewCreated reads back; a fragment created
     * without this factory shows no buttons.
     */
    fun newInstance(variantCount: Int) = ChooseTestVariantFragment().apply {
      arguments = Bundle().apply { putInt("VARIANT_COUNT", variantCount) }
    }
  }

  /**
   * Builds one button for a 1-based variantId: the label shows variantId, while the tag and map
   * key use positionId, so variant 1 is reported to the presenter as 0.
   */
  private fun addVariantView(parent: LinearLayout, factory: LayoutInflater, variantId: Int) {
    val view = factory.inflate(R.layout.variant_circle_for_grid_search, parent, false)
    val textView = view.findViewById<TextView>(R.id.variant1_text)
    val imageView = view.findViewById<ImageView>(R.id.variant1_btn)

    val positionId = variantId - 1

    textView.text = String.format(getString(R.string.variant), variantId)
    imageView.background = createVariantBackground(positionId)

    // ColorStateList takes the first row whose states all match, so selected or pressed text is
    // white even though the button also matches the enabled row; in showStatus the chosen button
    // is selected but disabled, and the first row still makes its text white.
    val states = arrayOf(
      intArrayOf(android.R.attr.state_selected),
      intArrayOf(android.R.attr.state_pressed),
      intArrayOf(android.R.attr.state_enabled),
      intArrayOf(-android.R.attr.state_enabled)
    )

    val colors = intArrayOf(
      Color.WHITE,
      Color.WHITE,
      TestStatisticsColors.getColorForPosition(positionId, true),
      TestStatisticsColors.getColorForPosition(positionId, false)
    )

    textView.setTextColor(ColorStateList(states, colors))

    view.apply {
      tag = positionId
      // onVariantClicked casts the tag back to Int, so the tag must stay an Int position.
      setOnClickListener(::onVariantClicked)
    }

    parent.addView(view)

    variantButtons.put(positionId, view)
  }

  /**
   * Builds three separate copies of the layered drawables, each colored through its var_color
   * layer: the disabled copy gets a stroke in the false color, the pressed/selected copy a fill in
   * the true color, and the enabled copy a stroke in the true color.
   */
  private fun createVariantBackground(position: Int): StateListDrawable {
    var drawable = ContextCompat.getDrawable(requireContext(), R.drawable.variant_btn_default)
      ?.constantState?.newDrawable() as? LayerDrawable
    val drawableForDisabled = drawable
    if (drawable != null) {
      val bgShape = (drawable.findDrawableByLayerId(R.id.var_color) as GradientDrawable)
      // setStroke takes its width in pixels, so the border is 10 px regardless of screen density.
      bgShape.setStroke(10, TestStatisticsColors.getColorForPosition(position, false))
      drawable.mutate()
    }
    drawable = ContextCompat.getDrawable(requireContext(), R.drawable.variant_btn_selected)
      ?.constantState?.newDrawable() as? LayerDrawable
    val drawableForPressedAndChecked = drawable
    if (drawable != null) {
      val bgShape = (drawable.findDrawableByLayerId(R.id.var_color) as GradientDrawable)
      bgShape.setColor(TestStatisticsColors.getColorForPosition(position, true))
      drawable.mutate()
    }
    drawable = (ContextCompat.getDrawable(requireContext(), R.drawable.variant_btn_default)
      ?.constantState?.newDrawable() as? LayerDrawable)
    val drawableForEnabled = drawable
    if (drawable != null) {
      val bgShape = (drawable.findDrawableByLayerId(R.id.var_color) as GradientDrawable)
      bgShape.setStroke(10, TestStatisticsColors.getColorForPosition(position, true))
      drawable.mutate()
    }
    // StateListDrawable uses the first matching entry, so the empty state set, which matches
    // everything, must come last; because selected precedes the disabled entry, a selected but
    // disabled button shows the filled drawable.
    val list = StateListDrawable()
    list.addState(intArrayOf(android.R.attr.state_pressed), drawableForPressedAndChecked)
    list.addState(intArrayOf(android.R.attr.state_selected), drawableForPressedAndChecked)
    list.addState(intArrayOf(-android.R.attr.state_enabled), drawableForDisabled)
    list.addState(intArrayOf(), drawableForEnabled)
    return list
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    withBinding {
      val factory = LayoutInflater.from(requireContext())
      // Missing arguments or a missing key give 0, and the range 1..0 adds no buttons.
      val totalVariants = arguments?.getInt("VARIANT_COUNT") ?: 0

      for (i in 1..totalVariants)
        addVariantView(chooseVariant, factory, i)
    }
  }

  /**
   * With active true, every button is disabled and only the one whose zero-based key equals
   * question is selected; for example, question 2 highlights the button labeled variant 3. With
   * active false, all buttons are enabled and cleared, and question is ignored.
   */
  override fun showStatus(active: Boolean, question: Int) {
    val variantsCount = variantButtons.size()
    for (position in 0 until variantsCount) {
      val variant = variantButtons.keyAt(position)
      val view = variantButtons.valueAt(position)

      if (!active) {
        view.isEnabled = true
        view.isSelected = false
      } else {
        view.isSelected = variant == question
        view.isEnabled = false
      }
    }
  }

  private fun onVariantClicked(view: View) {
    presenter.onVariantClicked(view.tag as Int)
  }

  /**
   * Always inflates without attaching, whatever attachToParent says.
   */
  override fun inflateBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
    attachToParent: Boolean
  ) = ChooseTestVariantFragmentBinding.inflate(inflater, container, false)


}
