/*
 * Supplies the view state for ResetSessionPresenter: every call builds a new EmptyViewState, cast
 * through the raw MvpViewState type to fit the declared return type.
 */
package ru.telralor.mes.base.debug.sessionreset.core.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import app.view.empty.EmptyViewState;

public class ResetSessionPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
      return (MvpViewState<? extends MvpView>) (MvpViewState) new EmptyViewState();
  }
}
