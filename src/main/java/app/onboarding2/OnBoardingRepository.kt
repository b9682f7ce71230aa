/*
 * Declares the contract for onboarding data: clearing it or marking it shown, reading onboarding,
 * completion and user poll info through v, and reading notification timing directly.
 */
package app.onboarding2

import app.optional.Optional
import ja.v
import ru.telralor.mes.mobile_services.remote_config.model.NotificationMessagesTiming
import ru.telralor.mes.mobile_services.remote_config.model.OnBoarding
import ru.telralor.mes.mobile_services.remote_config.model.UserPollInfo

interface OnBoardingRepository {
    fun clearOnBoarding()
    fun markOnBoardingShown()

    fun getOnBoarding(): v<OnBoarding?>
    fun getOnBoardingCompleted(): v<Boolean>
    fun getUserPollInfo(): v<Optional<UserPollInfo>>

    fun getNotificationTiming(): NotificationMessagesTiming?
}
