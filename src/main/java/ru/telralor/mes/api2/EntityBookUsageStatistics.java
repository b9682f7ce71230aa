/*
 * Immutable, serializable value holding an id, version, type, path and name, whose equality and
 * hash use only id, type and path.
 */
package ru.telralor.mes.api2;

import java.io.Serializable;

public class EntityBookUsageStatistics implements Serializable {

    public final String id;
    public final String version;
    public final String type;
    public final String path;
    public final String name;

    public EntityBookUsageStatistics(String id, String version, String type, String path, String name) {
        this.id = id;
        this.version = version;
        this.type = type;
        this.path = path;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EntityBookUsageStatistics that = (EntityBookUsageStatistics) o;

        // id is compared without a null check, so id must be non-null; version and name take no
        // part, so two records that differ only in those two are equal.
        if (!id.equals(that.id))
            return false;
        if (type != null ? !type.equals(that.type) : that.type != null)
            return false;
        return !(path != null ? !path.equals(that.path) : that.path != null);

    }

    /**
     * Mixes the same three fields as equals with the usual 31 multiplier, so equal objects get
     * equal hashes; a null id throws here too.
     */
    @Override
    public int hashCode() {
        int result = id.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (path != null ? path.hashCode() : 0);
        return result;
    }

    /**
     * Two nulls count as equal; a null first argument with a non-null second gives false;
     * otherwise equals decides.
     */
    public static boolean staticEquals(EntityBookUsageStatistics o1, EntityBookUsageStatistics o2) {
        return o1 == null
                && o2 == null
                || o1 != null
                && o1.equals(o2);
    }

    @Override
    public String toString() {
        return "EntityBookUsageStatistics{" +
                "id=" + id +
                ", type=" + type +
                ", path='" + path + '\'' +
                '}';
    }

}
