/*
 * State of the onboarding screen: the pages to show, in order.
 */
package model

data class OnBoardingState(
    val pages: List<OnBoardingPage>,
)
