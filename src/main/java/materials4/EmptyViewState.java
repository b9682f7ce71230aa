/*
 * Empty MvpViewState over Object that implements MvpView and adds no commands.
 */
package materials4;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class EmptyViewState extends MvpViewState<MvpView> implements MvpView {
}
