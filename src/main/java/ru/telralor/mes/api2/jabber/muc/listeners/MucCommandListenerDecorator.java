/*
 * Base for listeners that hold another MucCommandListener and can pass commands on to it.
 */
package ru.telralor.mes.api2.jabber.muc.listeners;

import ru.telralor.mes.api2.jabber.MucCommandListener;

public abstract class MucCommandListenerDecorator implements MucCommandListener {
    protected final MucCommandListener wrapped;

    protected MucCommandListenerDecorator(MucCommandListener wrapped) {
        this.wrapped = wrapped;
    }
}
