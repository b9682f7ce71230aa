package ru.telralor.mes.mobile_services.remote_config.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RemoteConfigModelsTest {

    private val gson = Gson()

    @Test
    fun onboardingConfigValueBecomesPagesWithTheirFilter() {
        // The "onboarding" remote config value, read the way the remote config repository reads it.
        val json = """[
            {"filter_param":{"user_type":"teacher"},"title":"Уроки","body":"Проводите уроки","url":"https://img/1.png"},
            {"filter_param":{},"title":"Библиотека","body":"Материалы для всех","url":"https://img/2.png"}
        ]"""
        val type = object : TypeToken<ArrayList<OnBoarding.Page>>() {}.type

        val pages: List<OnBoarding.Page> = gson.fromJson(json, type)

        assertEquals(
            OnBoarding.Page(OnBoarding.Page.FilterParam("teacher"), "Проводите уроки", "Уроки", "https://img/1.png"),
            pages[0]
        )
        // A page without a user type in its filter is meant for every user.
        assertNull(pages[1].filterParam.userType)
    }

    @Test
    fun notificationTimingDefaultsSurviveTheirJsonForm() {
        // The repository stores its defaults as JSON and parses the remote value back the same way.
        val defaults = NotificationMessagesTiming(300L, 10800L)

        val json = gson.toJson(defaults)

        assertEquals("""{"notification_load_timeout":300,"notification_expired_timeout":10800}""", json)
        assertEquals(defaults, gson.fromJson(json, NotificationMessagesTiming::class.java))
    }
}
