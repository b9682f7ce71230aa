package app.view.empty;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

/** Пустой ViewState без команд. */
public class EmptyViewState extends MvpViewState<MvpView> implements MvpView {
}
