/*
 * Supplies the Moxy view state for the base materials-in-folder presenter as a new
 * MaterialsViewState from the materials package on every call.
 */
package ru.telralor.mes.library.in_folders.core.presenter;

import materials4.MaterialsViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class BaseMaterialsInFolderPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MaterialsViewState();
    }
}
