/*
 * View state that MyAppsPresenter$$ViewStateProvider hands to Moxy. The presenter's view declares no
 * commands, so there is nothing to record or replay.
 */
package app.view;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class MyAppsViewState extends MvpViewState<MvpView> implements MvpView {
}
