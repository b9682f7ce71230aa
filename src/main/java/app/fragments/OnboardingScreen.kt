/*
 * Supplies a screen whose creator lambda builds OnboardingFragment with no arguments.
 */
package app.fragments

import onboarding.OnboardingFragment

class OnboardingScreen : BaseFragmentScreen<OnboardingFragment>({ OnboardingFragment.create() })
