/*
 * Screen that builds TestAnswerStatisticsFragment directly through its constructor on each
 * request.
 */
package app.fragments

import ru.telralor.mes.ui.lessons.fragments.TestAnswerStatisticsFragment

class TestStatisticsScreen : BaseFragmentScreen<TestAnswerStatisticsFragment>({
    TestAnswerStatisticsFragment()
})
