/*
 * Hands out a new SecurityCodeViewState on every getViewState call, typed as a Moxy MvpViewState.
 */
package ru.telralor.mes.user.auth.security_code.core.presenter;

import securitycode.SecurityCodeViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SecurityCodePresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SecurityCodeViewState();
    }
}
