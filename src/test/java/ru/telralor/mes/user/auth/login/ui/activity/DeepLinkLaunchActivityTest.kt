/*
 * Robolectric tests of DeepLinkLaunchActivity in which the Dynamic Links result is planted in the
 * opening intent. open() serializes a DynamicLinkData into the extra that the library reads, or
 * leaves the extra out for a link that is not resolved. Each test then idles until the activity
 * finishes. It checks the intent that was started and the link that DeepLinkStorage keeps in the
 * default shared preferences.
 */
package ru.telralor.mes.user.auth.login.ui.activity

import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLinkStorage
import androidx.preference.PreferenceManager
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil

/**
 * The Dynamic Links step: a tapped link opens DeepLinkLaunchActivity, which asks Firebase Dynamic Links for the
 * link behind it. Play services put a resolved link into the opening intent; here the test does.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkLaunchActivityTest {

    private fun open(resolvedTo: String?): DeepLinkLaunchActivity {
        // The tapped link is the same in every test; only the resolved link differs.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?link=material"))
        resolvedTo?.let {
            // The tapped link and the resolved link go into the link data, and the remaining
            // arguments are zero or null.
            SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData("https://links.example/?link=material", it, 0, 0L, null, null),
                intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
        }
        return Robolectric.buildActivity(DeepLinkLaunchActivity::class.java, intent).setup().get()
    }

    @Test
    fun resolvedLinkKeepsItsSignInAndOpensTheSignInScreenWithItsPage() {
        val activity = open("https://school.example/open?backurl=material_view/books/1001&userId=7&profileId=11&authToken=tok")
        // waitUntil keeps idling the main looper, up to its timeout, until the activity has
        // finished.
        waitUntil { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The backurl query parameter becomes the back-URL extra for LoginActivity.
        assertEquals("material_view/books/1001", next.getStringExtra("DEEP_LINK_BACK_URL"))
        // The userId and authToken query parameters are saved for the later sign-in, so here the
        // user is 7 with that token.
        val stored = DeepLinkStorage(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).getLink()!!
        assertEquals(7, stored.userId)
        assertEquals("tok", stored.authToken)
    }

    @Test
    fun linkWithoutBackUrlIsItsOwnPageWithoutItsToken() {
        val activity = open("https://school.example/material_view/books/1001?userId=7&profileId=11&authToken=tok")
        waitUntil { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        // Without a backurl parameter, the resolved link with its query stripped becomes the back
        // URL.
        assertEquals("https://school.example/material_view/books/1001", next.getStringExtra("DEEP_LINK_BACK_URL"))
    }

    @Test
    fun linkThatPlayServicesCantResolveOpensNothing() {
        val activity = open(null)
        waitUntil { activity.isFinishing }
        // An unresolved link still finishes the activity, but it starts nothing and stores no
        // link.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(DeepLinkStorage(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())).getLink() == null)
    }
}
