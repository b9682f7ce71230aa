/*
 * Callback that receives one MucCommandExtended per call through onMucCommand.
 */
package ru.telralor.mes.api2.jabber;

import ru.telralor.mes.model.muc.MucCommandExtended;

public interface MucCommandListener {
    void onMucCommand(MucCommandExtended muc);
}
