/*
 * Wraps a base id string parsed from JSON, with equality and hashing by that id alone, null
 * included, and a helper that joins the ids of many infos.
 */
package ru.telralor.mes.model.muc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collection;
import java.util.Objects;

public class BaseInfo {

    public String baseId;

    @JsonCreator
    public BaseInfo(@JsonProperty("baseId") String baseId) {
        this.baseId = baseId;
    }

    public static String getIdsString(Collection<BaseInfo> infos) {
        // A null or empty collection gives an empty string; ids "a" and "b" give "a, b", and a
        // null id prints as "null".
        if (infos == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (BaseInfo baseInfo : infos) {
            stringBuilder.append(stringBuilder.length() == 0 ? "" : ", ").append(baseInfo.baseId);
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseInfo)) return false;
        BaseInfo baseInfo = (BaseInfo) o;
        return Objects.equals(baseId, baseInfo.baseId);
    }

    @Override
    public int hashCode() {
        return baseId != null ? baseId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BaseInfo [baseId=" + baseId + "]";
    }
}
