/*
 * Serves onboarding pages, the user-poll flag and info, and notification timing from Firebase
 * Remote Config, parsing JSON with Gson. The stream reads start with activateCompletable, which
 * wraps activateRemoteConfig so that values are activated before they are read. Most of them then
 * combine the result with the stored profile type. markOnBoardingShown applies settings and
 * defaults, and clearOnBoarding forces a fetch. Parse failures fall back to empty lists, null or
 * the built-in timing.
 */
package app.config2

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import d9.h_2
import h9.a_2
import app.di6.RequestManagers
import ja.b_2
import ja.c_2
import ja.v
import m6.g_2
import onboarding.OnboardingRepository
import app.optional.Optional
import ru.telralor.mes.mobile_services.remote_config.model.LessonStatisticsTiming
import ru.telralor.mes.mobile_services.remote_config.model.NotificationMessagesTiming
import ru.telralor.mes.mobile_services.remote_config.model.OnBoarding
import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo
import app.data.SettingsStore

class RemoteConfigRepository(
    private val propertiesRepository: SettingsStore,
    private val gson: Gson,
    private val appContext: Context
) : OnboardingRepository  {
    /**
     * Serves as a default value and as the fallback in getNotificationTiming when parsing fails.
     */
    private val notificationMessagesTiming = NotificationMessagesTiming(300L, 10800L)

    /**
     * Lazy, so the Firebase instance is first obtained on the first config access.
     */
    private val lazyConfig = lazy { FirebaseRemoteConfig.getInstance() }

    private val lessonStatisticsTiming = LessonStatisticsTiming(4000L, 2000L)

    private val defaults = mapOf(
        ONBOARDING to "[]",
        SHOW_USER_POLL to false,
        LESSON_STATISTIC_TIMINGS to gson.t(lessonStatisticsTiming),
        NOTIFICATION_MESSAGES_TIMING to gson.t(notificationMessagesTiming),
    )

    private val remoteConfig get() = lazyConfig.value

    private fun activateRemoteConfig(emitter: c_2) {
        remoteConfig.k()
            .c { onActivateComplete(emitter, it) }
            .e { error -> onActivateError(emitter, error)  }
    }

    private fun onActivateComplete(
        emitter: c_2,
        task: g_2<*>
    ) {
        // A disposed emitter has no subscriber left, so neither outcome is reported to it.
        // onActivateError checks the same way.
        if (emitter.isDisposed) {
            return
        }
        if (task.p()) {
            emitter.b()
        } else {
            // When task.k() is null, a generic Throwable is used so that the failure is still
            // reported.
            emitter.a(task.k() ?: Throwable("Ошибка при получении параметров"))
        }
    }

    private fun onActivateError(emitter: c_2, error: Exception) {
        if (!emitter.isDisposed) emitter.a(error)
    }

    private fun onFetchComplete(task: g_2<Void>) {
        if (task.p()) {
            remoteConfig.h()
        }
    }

    /**
     * Preloads the image of every stored page, not only the pages that pass filterOnboardingPages.
     */
    private fun onPrefetchComplete(t: String) {
        prefetchOnboardingImages()
    }

    private fun prefetchOnboardingImages() {
        loadOnboardingPages().forEach { page ->
            RequestManagers.getRequestManager(appContext).load(page.url).preload()
        }
    }

    /**
     * Pages with no userType in their filter are shown to every user type.
     */
    private fun filterOnboardingPages(userType: String) : OnBoarding {
        return OnBoarding(loadOnboardingPages().filter {
            it.filterParam.userType == null || it.filterParam.userType == userType
        })
    }

    // Falls back to an empty list when the stored JSON can't be parsed
    private fun loadOnboardingPages(): ArrayList<OnBoarding.Page> {
        val json = remoteConfig.getString(ONBOARDING)
        val pageListType = object : a_2<ArrayList<OnBoarding.Page>>() {}.e()
        return try {
            gson.fromJson<ArrayList<OnBoarding.Page>>(json, pageListType)
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    private fun loadUserPollForType(userType: String) : Optional<UserPollInfo> {
        return Optional(loadUserPollInfo())
    }

    private fun loadUserPollInfo(): UserPollInfo? {
        // Returns null when USER_POLL_INFO can't be parsed, and Optional then wraps that null.
        val json = remoteConfig.getString(USER_POLL_INFO)
        val type = object : a_2<UserPollInfo>() {}.e()
        return try {
            gson.fromJson<UserPollInfo>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Activation runs first, so the pages read afterwards come from activated values. The profile
     * type string then feeds both onPrefetchComplete and filterOnboardingPages.
     */
    override fun getOnBoarding(): v<OnBoarding> {
        return activateCompletable()
            .e(propertiesRepository.loadUserProfileType())
            .k { onPrefetchComplete(it) }
            .u { filterOnboardingPages(it) }
    }

    override fun getOnBoardingCompleted(): v<Boolean> {
        return activateCompletable()
            .H {
                remoteConfig.getBoolean(SHOW_USER_POLL)
            }
    }

    override fun clearOnBoarding() {
        remoteConfig.fetch(0L).c { onFetchComplete(it) }
    }

    override fun markOnBoardingShown() {
        val configSettings = h_2.b_2()
            .d(15L)
            .c()
        remoteConfig.x(configSettings)
        // The defaults map is registered only in this method, so earlier reads don't see these
        // values.
        remoteConfig.setDefaultsAsync(defaults)
    }

    override fun getUserPollInfo() : v<Optional<UserPollInfo>> {
        return activateCompletable()
            .e(propertiesRepository.loadUserProfileType())
            .u {
                loadUserPollForType(it)
            }
    }

    private fun activateCompletable(): b_2 {
        // Each call builds a new completable, so every subscriber triggers its own activation.
        return b_2.h {
            activateRemoteConfig(it)
        }
    }

    override fun getNotificationTiming(): NotificationMessagesTiming {
        // Unlike the stream methods, this read is synchronous and doesn't wait for
        // activateCompletable.
        val json = remoteConfig.getString(NOTIFICATION_MESSAGES_TIMING)
        return try {
            gson.fromJson(
                json,
                NotificationMessagesTiming::class.java
            )
        } catch (e: Exception) {
            notificationMessagesTiming
        }
    }

    companion object {
        private const val ONBOARDING = "onboarding"
        private const val SHOW_USER_POLL = "show_user_poll"
        private const val USER_POLL_INFO = "user_poll_info"
        private const val LESSON_STATISTIC_TIMINGS = "lesson_statistics_timing"
        private const val NOTIFICATION_MESSAGES_TIMING = "notification_messages_timing"
    }

}
