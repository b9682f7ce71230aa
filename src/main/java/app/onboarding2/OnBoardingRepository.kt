/*
 * Declares the contract for onboarding data: clearing it or marking it shown, reading onboarding,
 * completion and user poll info through Single, and reading notification timing directly.
 */
package app.onboarding2

import app.optional.Optional
import io.reactivex.Single
import ru.telralor.mes.mobile_services.remote_config.model.NotificationMessagesTiming
import ru.telralor.mes.mobile_services.remote_config.model.OnBoarding
import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo

interface OnBoardingRepository {
    fun clearOnBoarding()
    fun markOnBoardingShown()

    fun getOnBoarding(): Single<OnBoarding?>
    fun getOnBoardingCompleted(): Single<Boolean>
    fun getUserPollInfo(): Single<Optional<UserPollInfo>>

    fun getNotificationTiming(): NotificationMessagesTiming
}
