/*
 * Supplies a screen that directly constructs TestRespondentStatisticsFragmentPupil through its
 * no-argument constructor.
 */
package app.fragments

import ru.telralor.mes.fragments.TestRespondentStatisticsFragmentPupil

class LegacyFragmentProvider :
    BaseFragmentScreen<TestRespondentStatisticsFragmentPupil>({ TestRespondentStatisticsFragmentPupil() })
