/*
 * Empty MvpViewState over Object that also implements MvpView and declares no commands.
 */
package valberia;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class ValbeRiaView extends MvpViewState<MvpView> implements MvpView {
}
