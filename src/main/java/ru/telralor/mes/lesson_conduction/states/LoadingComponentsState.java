/*
 * Preparing-to-enter state for loading components. It is reached after a lesson-in-progress check,
 * or after a lifecycle that finished because components failed to load at reconnect.
 */
package ru.telralor.mes.lesson_conduction.states;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.lesson_conduction.model.GalriVia;

public class LoadingComponentsState extends MelsaNo {

    @Override public Phase getPhase() {
        return Phase.PREPARING_TO_ENTER;
    }

    @Override public MelsaNoType getState() {
        return MelsaNoType.LOADING_COMPONENTS;
    }

    @Override public String getText() {
        return App.getAppResources().getString(R.string.lesson_loading_components);
    }

    @Override public boolean isAllowedAfter(MelsaNo previous, GalriVia conduction) {
        // Tests the class, not the MelsaNoType, so any CheckingLessonInProgressState instance
        // qualifies.
        if (previous instanceof CheckingLessonInProgressState) {
            return true;
        }
        // Any other finish reason is rejected.
        if (previous instanceof LifecycleFinishedState) {
            return ((LifecycleFinishedState) previous).getReason() ==
                    LifecycleFinishedState.FinishReason.FAILED_TO_LOAD_COMPONENTS_AT_RECONNECT
            ;
        }
        return false;
    }
}
