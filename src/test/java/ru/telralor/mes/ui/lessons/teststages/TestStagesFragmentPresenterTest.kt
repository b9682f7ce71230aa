/*
 * Signs a teacher session in against a LocalStand with canned replies, attaches a proxy view to
 * the session's presenter, and checks both the requests sent and the view calls made. The proxy
 * records each view method other than equals, hashCode and toString by name, with its arguments,
 * into calls. waitFor returns once the expected name, or showError, has been recorded.
 */
package ru.telralor.mes.ui.lessons.teststages

import app.di3.UserSessionData
import app.migration.mos.mes.mvp.models.DistributionDTO
import lesson.teststages.TestStagesView
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.telralor.mes.api2.Profiles
import ru.telralor.mes.app.App
import ru.telralor.mes.model.UserProfile
import ru.telralor.mes.model.testing_system.Specification
import ru.telralor.mes.user.auth.login.LocalStand
import ru.telralor.mes.user.auth.login.LocalStand.Companion.waitUntil
import ru.telralor.mes.user.model.Contact
import ru.telralor.mes.user.model.UserInfo
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** The teacher's test stage loads its specification and sends the pupils' distribution over variants. */
@RunWith(RobolectricTestRunner::class)
class TestStagesFragmentPresenterTest {

    private lateinit var stand: LocalStand
    /**
     * A copy-on-write list lets the test thread iterate over it while view calls may still be
     * appended from another thread.
     */
    private val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

    /**
     * Moxy's view state holds its views weakly, so the view is kept here, as its fragment keeps itself: a garbage
     * collection while a request runs would otherwise detach it and the answer would reach no view.
     */
    private val view = Proxy.newProxyInstance(TestStagesView::class.java.classLoader, arrayOf(TestStagesView::class.java)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "view"
            else -> { calls += method.name to (args?.toList() ?: emptyList()); null }
        }
    } as TestStagesView

    @Before
    fun signInAsTeacher() {
        stand = LocalStand()
        // Binding 42 points to spec 7. Spec 7's own reply carries id 99, and the first test shows
        // that the binding's id is the one kept.
        stand.reply("GET /exam/player/api/binding/42/spec", """{"id":7,"name":"Привязка"}""")
        stand.reply("GET /exam/player/api/spec/7", """{"id":99,"name":"Контрольная по дробям","questions_per_variant_count":5}""")
        stand.reply("POST /exam/player/api/variants/42", "{}")
        // The session data and the teacher profile are in place before any test calls
        // attachedPresenter, which takes the presenter from the session component.
        App.getAppComponent().sessionCache.createSession(UserSessionData(3, 30, "token", true, "30", Profiles.UserType.TEACHER))
        App.getAppComponent().provider.login(UserProfile(UserInfo(Contact.Teacher())), null)
    }

    @After
    fun stop() = stand.close()

    private fun attachedPresenter() = App.getSessionComponent().testStagesPresenter.apply { attachView(view) }

    /**
     * Counting showError as done ends the wait on a failed request. The asserts that follow then
     * fail on whatever is missing.
     */
    private fun waitFor(name: String) = waitUntil { calls.any { it.first == name || it.first == "showError" } }

    @Test
    fun specificationOfTheBindingIsShownUnderTheBindingsSpecId() {
        val presenter = attachedPresenter()

        presenter.loadTestSpec(42)
        waitFor("showSpecification")

        // Only /exam/ requests are compared, so other traffic is ignored. The order is checked
        // too: the binding first, then the spec it names.
        assertEquals(listOf("GET /exam/player/api/binding/42/spec", "GET /exam/player/api/spec/7"), stand.requests.filter { "/exam/" in it })
        val (spec, sync) = calls.first { it.first == "showSpecification" }.second
        assertEquals("Контрольная по дробям", (spec as Specification).name)
        // The reply said id 99, yet the shown specification has 7, the spec id taken from the
        // binding reply.
        assertEquals(7, spec.id)
        assertEquals(false, sync)
        assertTrue(calls.any { it.first == "hideLoading" })
    }

    @Test
    fun distributionLeavesOutVariantsWithoutPupils() {
        val presenter = attachedPresenter()

        presenter.saveDistribution(42, DistributionDTO(listOf(
            DistributionDTO.VariantDTO(1, listOf(11, 12)),
            DistributionDTO.VariantDTO(2, emptyList()),
            DistributionDTO.VariantDTO(3, listOf(13)),
        )))
        waitFor("onDistributionSent")

        assertTrue(calls.any { it.first == "onDistributionSent" })
        // Of the three variants, variant 2 has no pupils. The body therefore lists 2 entries:
        // variant 1 with users [11,12] and variant 3.
        val sent = JSONObject(stand.bodies.getValue("POST /exam/player/api/variants/42")).getJSONArray("variants")
        assertEquals(2, sent.length())
        assertEquals(1, sent.getJSONObject(0).getInt("variant_id"))
        assertEquals("[11,12]", sent.getJSONObject(0).getJSONArray("users").toString())
        assertEquals(3, sent.getJSONObject(1).getInt("variant_id"))
    }
}
