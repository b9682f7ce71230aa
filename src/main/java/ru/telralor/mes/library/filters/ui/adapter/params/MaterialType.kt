/*
 * Describes each material type filter option. Every entry pairs a string resource for its title
 * with a color resource. The lockedSection flag defaults to false.
 */
package ru.telralor.mes.library.filters.ui.adapter.params

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import ru.telralor.mes.R

enum class MaterialType(
    @StringRes val title: Int,
    @ColorRes val colorRes: Int,
    val lockedSection: Boolean = false
) {
    /**
     * ALL is the catch-all choice. It uses the generic iconColor rather than a palette color.
     */
    ALL(title = R.string.all_materials_type, colorRes = R.color.iconColor),
    /**
     * TEXTBOOK is the only entry that overrides lockedSection to true. Every other type keeps the
     * default false.
     */
    TEXTBOOK(
        title = R.string.material_type_textbook,
        colorRes = R.color.munsell_blue,
        lockedSection = true
    ),
    SCENARIO(title = R.string.material_type_scenario, colorRes = R.color.blue_primrose),
    MANUAL_BOOK(title = R.string.material_type_manual_book, colorRes = R.color.munsell_blue_80),
    VIDEO(title = R.string.material_type_video, colorRes = R.color.red_rose),
    VIDEO_LESSONS(title = R.string.material_type_video_lessons, colorRes =  R.color.blue_primrose_40),
    APPS(title = R.string.material_type_game_app, colorRes = R.color.orange_sunset),
    TEST(title = R.string.material_type_test, colorRes =  R.color.sunglow),
    BOOK(title = R.string.material_type_book, colorRes = R.color.fig_green),
    OTHER(title = R.string.material_type_other, colorRes =  R.color.amethyst_starling)
}
