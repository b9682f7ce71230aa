/*
 * Turns a remote-config onboarding page into the page the pager shows: title stays the title, the
 * body becomes the message and the url the picture.
 */
package onboardingmapper

import model.OnBoardingPage
import ru.telralor.mes.mobile_services.remote_config.model.OnBoarding

object OnBoardingPageMapper {
    fun map(page: OnBoarding.Page): OnBoardingPage =
        OnBoardingPage(title = page.title, message = page.body, image = page.url)
}
