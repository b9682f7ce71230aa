/*
 * Callback of TestStartHandler: the lesson activity that starts a test for the given allocation of
 * pupils (one list of pupils per variant).
 */
package app.tip

import ru.telralor.mes.model.Contact

interface TestStarter {
    fun onStartTest(allocation: List<List<Contact>>, showResult: Boolean)
}
