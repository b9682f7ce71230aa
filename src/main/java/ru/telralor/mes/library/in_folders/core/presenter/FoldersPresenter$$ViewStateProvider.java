/*
 * Supplies the Moxy view state for the folders presenter as a new ViewStateStub, cast unchecked
 * through the raw MvpViewState type to the wildcard return.
 */
package ru.telralor.mes.library.in_folders.core.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import materials4.ViewStateStub;

public class FoldersPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return (MvpViewState<? extends MvpView>) (MvpViewState) new ViewStateStub();
    }
}
