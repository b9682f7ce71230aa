/*
 * A FrameLayout that inflates a bottom-sheet frame into itself and then hosts any further children
 * inside an inner container of that frame. The constructor reads styled attributes, inflates the
 * layout and styles the card through applyMargins. It then inflates either a close button or a
 * swipe indicator from stubs. The addView override routes children: the frame's own views,
 * recognised by id, stay direct children and reveal the inner container, while everything else is
 * forwarded to that container.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds
import ru.telralor.mes.utils.UiUtils

class BottomSheetDialogView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This list is initialized before init runs, which matters because the inflate call in init
     * already goes through addView.
     */
    private val sheetViewIds = listOf(
        R.id.bottomSheetRootContainer,
        R.id.bottomSheetNavigation,
        R.id.closeButton,
        R.id.swipeIndicator
    )

    private val defaultBackground: Int
    private val flightModeBackground: Int
    private val flightMode: Boolean
    private val scrollContainerId: Int

    private var closeClickListener: (() -> Unit)? = null
    private val rootContainer: View?
    private val scrollContainer: View?
    private val closeButtonStub: ViewStub?
    private val swipeIndicatorStub: ViewStub?

    private var container: ViewGroup? = null

    init {
        // Values are read by position: index 0 is the default background and 1 chooses the close
        // button over the swipe indicator. Index 2 is the flight mode background, and 3 turns
        // flight mode on, defaulting to the result of UiUtils.isTablet().
        val a = context.theme.obtainStyledAttributes(
            attrs, StyleableAttrIds.bottomSheetDialogView, defStyleAttr, 0
        )
        defaultBackground = a.getResourceId(0, R.drawable.bg_bottom_sheet_message)
        flightModeBackground =
            a.getResourceId(2, R.drawable.bg_bottom_sheet_message_flight_mode)
        val isUseRed = a.getBoolean(1, false)
        flightMode = a.getBoolean(3, UiUtils.isTablet())
        // This is assigned before inflating because addView, which runs during inflation, uses it
        // to find the scroll container.
        scrollContainerId = R.id.bottomSheetScrollContainer
        a.recycle()
        View.inflate(context, R.layout.view_bottom_sheet_dialog, this)
        rootContainer = findViewById(R.id.bottomSheetRootContainer)
        scrollContainer = findViewById(R.id.bottomSheetScrollContainer)
        closeButtonStub = findViewById(R.id.closeButtonStub)
        swipeIndicatorStub = findViewById(R.id.swipeIndicatorStub)

        // Both calls rely on the views found above, and the null-safe calls skip any view the
        // layout lacks.
        applyMargins()
        inflateStub(isUseRed)
    }


    private fun applyMargins() {
        val defaultMargin = resources.getDimensionPixelOffset(R.dimen.default_margin)
        // In flight mode the card gets margins on all four sides, and the scroll container gets
        // top and bottom margins. Otherwise the card gets side margins only, and the scroll
        // container gets top and bottom padding instead.
        if (flightMode) {
            rootContainer?.setBackgroundResource(flightModeBackground)
            val containerElevation =
                resources.getDimensionPixelOffset(R.dimen.bottom_sheet_message_container_margin_bottom)
            val containerMargin =
                resources.getDimensionPixelOffset(R.dimen.default_margin_middle)
            val containerPadding =
                resources.getDimensionPixelOffset(R.dimen.bottom_sheet_message_padding_bottom_flightMode)

            rootContainer?.run {
                (layoutParams as FrameLayout.LayoutParams).let {
                    it.setMargins(
                        containerMargin,
                        containerElevation,
                        containerMargin,
                        containerElevation
                    )
                    // Assigning the params back makes the view request a layout with the new
                    // margins.
                    layoutParams = it
                }
            }

            scrollContainer?.run {
                (layoutParams as FrameLayout.LayoutParams).let {
                    // The existing left and right margins are kept; only top and bottom change.
                    it.setMargins(it.leftMargin, defaultMargin, it.rightMargin, containerPadding)
                    layoutParams = it
                }
            }
        } else {
            rootContainer?.setBackgroundResource(defaultBackground)
            val containerMargin =
                resources.getDimensionPixelOffset(R.dimen.default_margin_middle)
            val containerPadding =
                resources.getDimensionPixelOffset(R.dimen.bottom_sheet_message_padding_bottom)

            rootContainer?.run {
                (layoutParams as FrameLayout.LayoutParams).let {
                    it.setMargins(containerMargin, 0, containerMargin, 0)
                    layoutParams = it
                }
            }

            scrollContainer?.run {
                setPadding(paddingLeft, defaultMargin, paddingRight, containerPadding)
            }
        }
    }

    /**
     * Only one of the two stubs is ever inflated. The other stays a ViewStub, which takes no
     * space.
     */
    private fun inflateStub(isUseRed: Boolean) {
        if (isUseRed) {
            closeButtonStub
                ?.inflate()
                ?.findViewById<View>(R.id.closeButton)
                ?.run { setOnClickListener { onCloseClicked(this@BottomSheetDialogView, it) } }
        } else {
            swipeIndicatorStub
                ?.inflate()
        }
    }

    // The sheet's own views are added directly; all other children go into the sheet container
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The frame's own views arrive here during inflation in init. Inside such a view, the code
        // looks for the scroll container and its bottomSheetContainer. It stores the latter as the
        // target for later children and makes the scroll container visible.
        if (sheetViewIds.contains(child?.id)) {
            super.addView(child, index, params)
            ((child as? ViewGroup)
                ?.findViewById<View?>(scrollContainerId) as? ViewGroup)
                ?.let { scrollGroup ->
                    (scrollGroup.findViewById<View?>(R.id.bottomSheetContainer) as? ViewGroup)
                        ?.let {
                            container = it
                            scrollGroup.visibility = View.VISIBLE
                        }
                }
        } else if (child?.id == R.id.bottomSheetScrollContainer) {
            // A view with the scroll container's id that is not part of the frame is dropped
            // rather than added anywhere.
            return
        } else {
            // Other children, such as those declared inside this view in XML, go into the inner
            // container. If that container was never found, they are not added at all.
            container?.addView(child, index, params)
        }
    }

    fun setOnCloseClickListener(cls: (() -> Unit)?) {
        closeClickListener = cls
    }

    fun getOnCloseClickListener(): (() -> Unit)? {
        return closeClickListener
    }

    private fun onCloseClicked(owner: BottomSheetDialogView, view: View) {
        owner.getOnCloseClickListener()?.invoke()
    }
}
