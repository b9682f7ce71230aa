/*
 * Empty MvpViewState over Object that also implements MvpView and StatusView and declares no
 * commands of its own.
 */
package materials4;

import app.ui.view.StatusView;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class ViewStateStub extends MvpViewState<Object> implements MvpView, StatusView {
}
