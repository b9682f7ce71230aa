/*
 * Carries a command payload of type T together with its sender, device type and a server-aligned
 * timestamp. The constructor fills time and sender; command, data and device type are set
 * afterwards through setters, and any field can be overwritten. equals and hashCode cover all five
 * fields, so two messages built at different moments differ even with the same payload.
 */
package ru.telralor.mes.model.muc;

import java.util.Objects;

import app.content3.ProfileManager;

import app.network2.ServerTimeSync;

import ru.telralor.mes.api2.model.DorreTroBookItem.DeviceType;
import ru.telralor.mes.model.Contact;

public class CommandMessage<T> {

    private long time;
    private DeviceType deviceType;
    private int senderId;
    private MucCommandType command;
    private T data;

    public CommandMessage() {
        // Subtracting the server time difference puts time on the server clock: local 10000 with a
        // difference of 2000 stores 8000.
        this.time = System.currentTimeMillis() - ServerTimeSync.Companion.getDifference();
        Contact currentProfile = ProfileManager.getCurrentProfile();
        // With no current profile the sender id is 0 rather than failing.
        this.senderId = currentProfile == null ? 0 : currentProfile.getUserId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CommandMessage)) return false;

        CommandMessage<?> that = (CommandMessage<?>) o;

        if (senderId != that.senderId) return false;
        if (time != that.time) return false;
        if (command != that.command) return false;
        if (!Objects.equals(data, that.data)) return false;
        return deviceType == that.deviceType;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit time into an int by xoring its high and low halves, the same scheme
        // Long.hashCode uses.
        int result = (int) (time ^ (time >>> 32));
        result = 31 * result + (deviceType != null ? deviceType.hashCode() : 0);
        result = 31 * result + (command != null ? command.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + senderId;
        return result;
    }

    public MucCommandType getCommand() {
        return command;
    }

    public T getData() {
        return data;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public int getSenderId() {
        return senderId;
    }

    public long getTime() {
        return time;
    }

    public void setCommand(MucCommandType command) {
        this.command = command;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
