/*
 * Parses a presence notice: the sender's domain, user id, connection resource and show status, all
 * of them required, so any missing field throws JSONException. Equality and hash code use only the
 * user id. Two presences from different connections of the same user therefore count as equal, and
 * a Set or Map keyed by Presence holds at most one entry per user.
 */
package ru.telralor.mes.api2.jabber.messages;

import org.json.JSONException;
import org.json.JSONObject;

public class Presence extends CommonMessage {
    private final String domain;
    private final int userId;
    private final String connectionId;
    private final String show;
    private static final String ONLINE = "online";

    public Presence(CommonMessage msg) throws JSONException {
        super(msg);
        JSONObject fromJSON = msg.getDetails().getJSONObject("from");
        domain = fromJSON.getString("domain");
        userId = fromJSON.getInt("user");
        connectionId = fromJSON.getString("resource");
        show = getDetails().getString("show");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Presence other = (Presence) obj;
        if (userId != other.userId)
            return false;
        return true;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getShow() {
        return show;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + userId;
        return result;
    }

    public boolean isDesk() {
        // The match ignores case and is a substring check on the resource, so the marker may
        // appear anywhere in it.
        return connectionId.toLowerCase().contains("ibclient");  // используем этот идентификационный признак, чтобы отличать десктопный клиент
    }

    public boolean isOnline() {
        // The check ignores case; any other show value counts as not online.
        return show.equalsIgnoreCase(ONLINE);
    }

    @Override
    public String toString() {
        return "Presence [domain=" + domain + ", userId=" + userId
                + ", connectionId=" + connectionId + ", show=" + show + "]";
    }
}
