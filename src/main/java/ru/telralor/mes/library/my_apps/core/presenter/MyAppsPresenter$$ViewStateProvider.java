/*
 * Supplies the Moxy view state for the my-apps presenter, returning a new MyAppsViewState instance
 * each time getViewState is called.
 */
package ru.telralor.mes.library.my_apps.core.presenter;

import app.view.MyAppsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class MyAppsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MyAppsViewState();
    }
}
