/*
 * View state that SecurityCodePresenter$$ViewStateProvider hands to Moxy. The presenter's view
 * declares no commands, so there is nothing to record or replay.
 */
package securitycode;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class SecurityCodeViewState extends MvpViewState<MvpView> implements MvpView {
}
