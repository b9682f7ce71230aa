/*
 * Declares no commands, so nothing is queued or replayed.
 */
package app.publishers.view;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class NoOpViewState extends MvpViewState<MvpView> implements MvpView {
}
