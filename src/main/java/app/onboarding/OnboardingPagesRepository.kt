/*
 * Exposes onboarding pages from remote configuration: getPages asks OnBoardingRepository for the
 * OnBoarding config and maps it to its page list.
 */
package app.onboarding

import app.onboarding2.OnBoardingRepository
import io.reactivex.Single
import ru.telralor.mes.mobile_services.remote_config.model.OnBoarding

class OnboardingPagesRepository(
        private val remoteConfigManager: OnBoardingRepository
) {

    fun getPages(): Single<List<OnBoarding.Page>> =
            remoteConfigManager.getOnBoarding()
                    .map(::extractPages)

    private fun extractPages(onBoarding: OnBoarding): List<OnBoarding.Page> =
            onBoarding.pageList
}
