/*
 * Exposes onboarding pages from remote configuration: getPages asks OnBoardingManager for the
 * OnBoarding config and maps it, via u, to its page list.
 */
package app.onboarding

import app.onboarding2.OnBoardingManager
import ja.v
import ru.telralor.mes.mobile_services.remote_config.model.OnBoarding

class OnboardingPagesRepository(
        private val remoteConfigManager: OnBoardingManager
) {

    fun getPages(): v<List<OnBoarding.Page>> =
            remoteConfigManager.getOnBoarding()
                    .u(::extractPages)

    private fun extractPages(onBoarding: OnBoarding): List<OnBoarding.Page> =
            onBoarding.pageList
}
