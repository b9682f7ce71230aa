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
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.reflect.TypeToken
import app.di6.RequestManagers
import app.onboarding2.OnBoardingRepository
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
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
) : OnBoardingRepository  {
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
        LESSON_STATISTIC_TIMINGS to gson.toJson(lessonStatisticsTiming),
        NOTIFICATION_MESSAGES_TIMING to gson.toJson(notificationMessagesTiming),
    )

    private val remoteConfig get() = lazyConfig.value

    private fun activateRemoteConfig(emitter: CompletableEmitter) {
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener { onActivateComplete(emitter, it) }
            .addOnFailureListener { error -> onActivateError(emitter, error)  }
    }

    private fun onActivateComplete(
        emitter: CompletableEmitter,
        task: Task<*>
    ) {
        // A disposed emitter has no subscriber left, so neither outcome is reported to it.
        // onActivateError checks the same way.
        if (emitter.isDisposed) {
            return
        }
        if (task.isSuccessful) {
            emitter.onComplete()
        } else {
            // When task.exception is null, a generic Throwable is used so that the failure is still
            // reported.
            emitter.onError(task.exception ?: Throwable("Ошибка при получении параметров"))
        }
    }

    private fun onActivateError(emitter: CompletableEmitter, error: Exception) {
        if (!emitter.isDisposed) emitter.onError(error)
    }

    private fun onFetchComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            remoteConfig.activate()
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
        val pageListType = object : TypeToken<ArrayList<OnBoarding.Page>>() {}.type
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
        val type = object : TypeToken<UserPollInfo>() {}.type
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
    override fun getOnBoarding(): Single<OnBoarding?> {
        return activateCompletable()
            .andThen(Single.fromPublisher(propertiesRepository.loadUserProfileType().toFlowable()))
            .doOnSuccess { onPrefetchComplete(it) }
            .map { filterOnboardingPages(it) }
    }

    override fun getOnBoardingCompleted(): Single<Boolean> {
        return activateCompletable()
            .toSingle {
                remoteConfig.getBoolean(SHOW_USER_POLL)
            }
    }

    override fun clearOnBoarding() {
        remoteConfig.fetch(0L).addOnCompleteListener { onFetchComplete(it) }
    }

    override fun markOnBoardingShown() {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(15L)
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The defaults map is registered only in this method, so earlier reads don't see these
        // values.
        remoteConfig.setDefaultsAsync(defaults)
    }

    override fun getUserPollInfo() : Single<Optional<UserPollInfo>> {
        return activateCompletable()
            .andThen(Single.fromPublisher(propertiesRepository.loadUserProfileType().toFlowable()))
            .map {
                loadUserPollForType(it)
            }
    }

    private fun activateCompletable(): Completable {
        // Each call builds a new completable, so every subscriber triggers its own activation.
        return Completable.create {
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
