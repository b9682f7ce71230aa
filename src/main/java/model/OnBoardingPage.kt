/*
 * One onboarding page as the pager shows it: a title, a message and the address of its picture.
 */
package model

data class OnBoardingPage(
    val title: String,
    val message: String,
    val image: String,
)
