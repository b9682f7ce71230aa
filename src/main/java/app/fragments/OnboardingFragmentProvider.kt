/*
 * Supplies a screen whose creator lambda builds OnboardingFragment with no arguments.
 */
package app.fragments

import onboarding.OnboardingFragment

class OnboardingFragmentProvider : BaseFragmentScreen<OnboardingFragment>({ OnboardingFragment.newInstance() })
