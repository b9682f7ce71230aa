/*
 * A placeholder view that shows either an empty-state block or a progress block, each inflated
 * from its own ViewStub only when it is first needed. The texts, icons, action visibility,
 * background and vertical bias are read from XML attributes once in init and kept in
 * AttributeValues. show and showNoInternet both display the container and then fill it with
 * the no-data or the no-internet values. showDefaultProgress switches to the progress block, and
 * hideProgressView hides it again.
 */
package ru.telralor.mes.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import ru.telralor.mes.R
import ru.telralor.mes.StyleableAttrIds
import app.ui.setVisible

class EmptyDataStubView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Called when the action button is tapped. The click handler is attached on the first
     * showContainer call but reads this property on each click, so it can be set or replaced at
     * any time.
     */
    var onRetryClickListener: (() -> Unit)? = null

    /**
     * These lookups run lazily, on first access in bindContent. That access always comes after
     * showContainer has inflated the container stub.
     */
    private val iconView: ImageView by lazy { findViewById(R.id.ivHolderIcon) }
    private val titleView: TextView by lazy { findViewById(R.id.tvHolderTitle) }
    private val descriptionView: TextView by lazy { findViewById(R.id.tvHolderDescription) }
    private val btnActionView: View by lazy { findViewById(R.id.btnHolderAction) }

    /**
     * Each stub reference is cleared once it is inflated, and the real view is then found by id,
     * so each stub is inflated at most once.
     */
    private var containerViewStub: ViewStub? = null
    private var containerView: View? = null

    private var progressViewStub: ViewStub? = null
    private var progressView: View? = null

    private val attributeValues: AttributeValues

    init {
        View.inflate(context, R.layout.view_empty_data_stub, this)

        containerViewStub = findViewById(R.id.emptyDataViewContainerStub)
        progressViewStub = findViewById(R.id.emptyDataViewProgressStub)

        // Reads with no default style. The indices follow the order of
        // StyleableAttrIds.emptyDataStubViewAttrs.
        val styledAttributes =
            context.theme.obtainStyledAttributes(attrs, StyleableAttrIds.emptyDataStubViewAttrs, 0, 0)
        // Missing titles and the no-internet description fall back to string resources. The
        // no-internet icon and title are fixed. Any exception falls back to AttributeValues()
        // (icon 0, empty texts, bias 0.5, white background), and finally recycles the array on
        // both paths.
        attributeValues = try {
            AttributeValues(
                noDataIconId = styledAttributes.getResourceId(3, R.drawable.ic_no_materials),
                noDataTitle = styledAttributes.getString(6)
                    ?: context.getString(R.string.no_data_message),
                noDataDescription = styledAttributes.getString(2)
                    .orEmpty(),
                noDataActionVisible = styledAttributes.getBoolean(0, false),
                noInternetIconId = R.drawable.ic_no_internet,
                noInternetTitle = context.getString(R.string.no_internet_title),
                noInternetDescription = styledAttributes.getString(5)
                    ?: context.getString(R.string.no_internet_message),
                noInternetActionVisible = styledAttributes.getBoolean(4, false),
                verticalBias = styledAttributes.getFloat(7, 0.5f),
                backgroundColor = styledAttributes.getResourceId(1, R.color.thirdBackgroundColor)
            )
        } catch (e: Exception) {
            AttributeValues()
        } finally {
            styledAttributes.recycle()
        }
    }

    /**
     * Needs showContainer to have run first: containerView is only set there, and until then the
     * background call is skipped.
     */
    private fun bindContent(
        iconResId: Int,
        noDataTitle: String,
        noDataDescription: String,
        noDataActionVisible: Boolean,
        backgroundColorResId: Int
    ) {
        iconView.setImageResource(iconResId)
        titleView.text = noDataTitle
        descriptionView.text = noDataDescription
        btnActionView.setVisible(noDataActionVisible)
        containerView?.setBackgroundColor(ContextCompat.getColor(context, backgroundColorResId))
    }

    /**
     * Each argument defaults to the no-data attribute value. The background and bias always come
     * from the attributes.
     */
    fun show(
        titleText: String = attributeValues.noDataTitle,
        descriptionText: String = attributeValues.noDataDescription,
        noDataActionVisible: Boolean = attributeValues.noDataActionVisible,
        iconResId: Int = attributeValues.noDataIconId
    ) {
        showContainer(attributeValues.verticalBias)
        bindContent(
            iconResId, titleText, descriptionText, noDataActionVisible,
            attributeValues.backgroundColor
        )
    }

    /**
     * Same flow as show, but with the no-internet values, which cannot be overridden per call.
     */
    fun showNoInternet() {
        showContainer(attributeValues.verticalBias)
        bindContent(
            attributeValues.noInternetIconId,
            attributeValues.noInternetTitle,
            attributeValues.noInternetDescription,
            attributeValues.noInternetActionVisible,
            attributeValues.backgroundColor
        )
    }

    private fun showContainer(verticalBias: Float) {
        containerViewStub?.run {
            inflate()
            containerViewStub = null
        }
        // The click listener and bias are set only on the first call, so the bias applied then
        // stays in place. Later calls only switch visibility.
        if (containerView == null) {
            containerView = findViewById(R.id.emptyDataViewContainer)
            findViewById<View>(R.id.btnHolderAction).setOnClickListener { onRetryClickListener?.invoke() }
            findViewById<View>(R.id.ivHolderIcon).layoutParams?.let { layoutParams ->
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.verticalBias = verticalBias
                }
            }
        }
        // The container and progress are never visible together. The root is also made visible in
        // case it had been hidden.
        containerView?.visibility = View.VISIBLE
        progressView?.visibility = View.GONE
        visibility = View.VISIBLE
    }

    /**
     * Mirrors showContainer for the progress layout and hides the container instead.
     */
    private fun showProgressView(verticalBias: Float) {
        progressViewStub?.run {
            inflate()
            progressViewStub = null
        }
        if (progressView == null) {
            progressView = findViewById(R.id.emptyDataViewProgress)
            findViewById<View>(R.id.emptyDataStubProgressBar).layoutParams?.let { layoutParams ->
                if (layoutParams is ConstraintLayout.LayoutParams) {
                    layoutParams.verticalBias = verticalBias
                }
            }
        }
        containerView?.visibility = View.GONE
        progressView?.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    /**
     * Only the progress is hidden. The container stays gone and the root stays visible until show
     * or showNoInternet is called.
     */
    fun hideProgressView() {
        progressView?.visibility = View.GONE
    }

    fun showDefaultProgress() {
        showProgressView(attributeValues.verticalBias)
    }

    /**
     * Built once in init. These defaults apply only when reading the attributes throws.
     */
    private data class AttributeValues(
        val noDataIconId: Int = 0,
        val noDataTitle: String = "",
        val noDataDescription: String = "",
        val noDataActionVisible: Boolean = false,
        val noInternetIconId: Int = 0,
        val noInternetTitle: String = "",
        val noInternetDescription: String = "",
        val noInternetActionVisible: Boolean = false,
        val verticalBias: Float = 0.5f,
        val backgroundColor: Int = R.color.white
    )
}
