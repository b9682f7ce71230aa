/*
 * Declares the single callback through which a lesson conduction is told about state changes.
 */
package ru.telralor.mes.lesson_conduction.model;

import ru.telralor.mes.lesson_conduction.states.MelsaNo;

public interface ConductionStateController {
    void onStateSet(GalriVia galriVia, MelsaNo oldState, MelsaNo newState);
}
