/*
 * Supplies the Moxy view state for the materials-in-folders presenter as a new MaterialsViewState
 * from the folders package, created per call.
 */
package ru.telralor.mes.library.in_folders.core.presenter;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import materials4.MaterialsViewState;

public class MaterialsInFoldersPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MaterialsViewState();
    }
}
