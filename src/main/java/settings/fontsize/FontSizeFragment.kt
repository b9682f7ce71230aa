/*
 * Shows a font size screen built around a range seek bar. Bar changes go to the presenter together
 * with the bar's range. The presenter answers through ProgressView, with showCount moving the
 * bar and showScale resizing the sample text. The back button also goes through the presenter
 * rather than the fragment.
 */
package settings.fontsize

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FontSizeFragmentBinding
import app.view2.ProgressView
import moxy.ktx.MoxyKtxDelegate
import ru.telralor.mes.app.App
import ru.telralor.mes.settings.font_size.core.presenter.FontSizePresenter
import ui.viewbinding.BaseViewBindingFragment

class FontSizeFragment : BaseViewBindingFragment<FontSizeFragmentBinding>(), ProgressView {

    /**
     * Moxy keeps presenters under this fixed tag, so the factory runs only when none is stored
     * under it yet.
     */
    val presenter: FontSizePresenter by MoxyKtxDelegate(
        mvpDelegate,
        FontSizePresenter::class.java.name + ".presenter"
    ) { App.getSessionComponent().fontSizePresenter }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindBackButton()
        bindSeekBarListeners()
    }

    private fun bindSeekBarListeners() = withBinding {
        // The thumb label shows the raw integer progress, with no unit or formatting.
        fontScaleBar.thumbTextGenerator = { progress, _ -> progress.toString() }
        // The progress and the bar's min and max values are passed on unchanged, and the presenter
        // decides what they mean.
        fontScaleBar.rangeSeekBarChangeListener = { progress, min, max ->
            presenter.onFontScaleChanged(progress, min, max)
        }
    }

    private fun bindBackButton() = withBinding {
        headerBar.onBackClickListener = {
            presenter.navigateBack()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FontSizeFragmentBinding {
        // The attachToRoot argument is ignored because the fragment manager adds the returned view
        // to the container itself.
        return FontSizeFragmentBinding.inflate(inflater, container, false)
    }

    override fun showCount(count: Int) = withBinding {
        fontScaleBar.progress = count
    }

    override fun showScale(scale: Float) = withBinding {
        // The scale value is used directly as the sample text's size.
        tvScaleText.setTextSize(scale)
    }

    companion object {

        fun create(): FontSizeFragment {
            return FontSizeFragment()
        }
    }
}
