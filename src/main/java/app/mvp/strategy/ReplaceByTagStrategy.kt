/*
 * A Moxy state strategy that keeps at most one command per tag in the replay list, with the
 * incoming command always last.
 */
package app.mvp.strategy

import moxy.MvpView
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.StateStrategy

/**
 * if command have same tag as incoming one, delete previous commands
 */
class ReplaceByTagStrategy : StateStrategy {
    override fun <View : MvpView> beforeApply(
        currentState: MutableList<ViewCommand<View>>,
        incomingCommand: ViewCommand<View>
    ) {
        // The explicit iterator lets matching items be removed during the loop without a
        // ConcurrentModificationException. For example, [A(x), B(y)] plus C(x) becomes [B, C].
        val itemIterator = currentState.iterator()
        while (itemIterator.hasNext()) {
            val item = itemIterator.next()
            if (item.tag == incomingCommand.tag) {
                itemIterator.remove()
            }
        }
        currentState.add(incomingCommand)
    }

    /**
     * Doing nothing here leaves the command in the state, so it is replayed when a view attaches.
     */
    override fun <View : MvpView> afterApply(
        currentState: MutableList<ViewCommand<View>>,
        incomingCommand: ViewCommand<View>
    ) {

    }
}
