/*
 * Binds a Subject to a header card whose colours come from the subject's name. The name's hash
 * code picks one entry from a fixed table of colour pairs. The same index drives both the
 * two-colour gradient behind the image and the tint of both background frames, so a given name
 * always gets the same colours on every rebind.
 */
package app.book.adapter

import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import adapter.BaseViewHolder
import app.layout.dpToPx
import app.ui.binding.FeedSubjectTopItemBinding
import kotlin.math.abs
import ru.telralor.mes.R
import ru.telralor.mes.common_ui.ext.applyTint
import ru.telralor.mes.model.Subject

class SubjectViewHolder(parent: ViewGroup) :
    BaseViewHolder<FeedSubjectTopItemBinding>(SubjectBindingFactory.createBinding(parent)) {

    fun bindSubject(item: Subject) {
        withBinding {
            // Not random: the same name always yields the same hash, so the same palette entry is
            // picked each time.
            val random = item.name.hashCode()

            // Для изображения: градиент из 2 цветов
            val imageColors = buildTintColors(random)
            val imageDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dpToPx(16)
                orientation = GradientDrawable.Orientation.BL_TR
                colors = imageColors.toIntArray()  // 2 цвета
            }
            flImageContainer.background = imageDrawable

            // Для фонов: первый цвет пары
            val colorPair = selectColorPair(random)
            flBgFirst.applyTint(colorPair[0])
            flBgSecond.applyTint(colorPair[0]) // Тот же цвет

            tvSubjectName.text = item.name
            tvSubjectNameBg.text = item.name
        }
    }

    fun recycle() {
    }

    companion object {
        /**
         * Every entry needs two ids, because index 0 tints the backgrounds and both ids feed the
         * gradient.
         */
        private val colorPairs = listOf(
            listOf(
                R.color.amethyst_starling,
                R.color.amethyst_starling_feed,
            ),
            listOf(
                R.color.sunglow,
                R.color.sunglow_feed,
            ),
            listOf(
                R.color.red_rose,
                R.color.red_rose_feed,
            ),
            listOf(
                R.color.orange_sunset,
                R.color.orange_sunset_feed,
            ),
            listOf(
                R.color.munsell_blue,
                R.color.munsell_blue_feed,
            ),
            listOf(
                R.color.fig_green,
                R.color.fig_green_feed,
            ),
            listOf(
                R.color.blue_primrose,
                R.color.blue_primrose_feed,
            )
        )
    }

    private fun selectColorPair(sourceInt: Int?): List<Int> {
        val tmpSourceInt = sourceInt ?: 1
        // The remainder is negative for a negative hash, so abs keeps the index in range. For
        // example, a hash of -10 gives -10 % 7 = -3, which becomes index 3, the orange_sunset
        // pair.
        return colorPairs[abs(tmpSourceInt % colorPairs.size)]
    }

    private fun buildTintColors(sourceInt: Int?): List<Int> {
        val tmpSourceInt = sourceInt ?: 1
        return colorPairs[abs(tmpSourceInt % colorPairs.size)]
            .map { colorRes -> ContextCompat.getColor(context, colorRes) }
    }
}
