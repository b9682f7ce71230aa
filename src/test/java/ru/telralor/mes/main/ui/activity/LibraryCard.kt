package ru.telralor.mes.main.ui.activity

import android.view.View
import androidx.fragment.app.Fragment
import ru.telralor.mes.R
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/** The library's search answers with the material [cards] (JSON objects). */
fun LocalStand.servesInLibrary(vararg cards: String) = reply(
    "GET /search/api/v2/materials",
    """{"data":[${cards.joinToString(",")}],"page":{"number":1,"size":12,"total":${cards.size},"total_entities":${cards.size}}}"""
)

/** From the library tab, opens the card [name] and returns the screen of type [T] that it opens. */
inline fun <reified T : Fragment> MainActivity.openLibraryCard(name: String): T {
    val library = openTab(R.id.navLibrary)
    var card: View? = null
    waitUntil { card = findRow(library.requireView(), name); card != null }
    card!!.performClick()
    return screen<T>()
}
