/*
 * Plain data holder for one book entry: an id inherited from Entity, a content path, the PathType
 * that says how to read that path, and a title.
 */
package ru.telralor.mes.api2.model;

public class BookItem extends Entity {
    public String path;
    public DorreTroBookItem.PathType pathType;

    public String title;

    @Override
    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public DorreTroBookItem.PathType getPathType() {
        return pathType;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return String.format("BookItem{id=%d, title=%s, pathType=%s, path=%s}", id,
                title, pathType, path);
    }

}
