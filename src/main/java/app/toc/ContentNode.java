/*
 * A tree node that pairs a ContentEntry with its depth, its display flags and a child list, which
 * ContentTree walks and indexes.
 */
package app.toc;

import java.util.ArrayList;
import java.util.List;

import ru.telralor.mes.book_content.model.ContentEntry;

public class ContentNode {
    /**
     * getChildren returns this list itself, so callers edit it in place.
     */
    final List<ContentNode> children = new ArrayList<>();
    private final ContentEntry entry;
    private final int depth;
    /**
     * ContentTree.collectVisible reads this field directly.
     */
    boolean visible;
    private boolean expanded;

    public ContentNode(boolean expanded, int depth, ContentEntry entry, boolean visible) {
        this.expanded = expanded;
        this.depth = depth;
        this.entry = entry;
        this.visible = visible;
    }

    // геттеры
    public List<ContentNode> getChildren() { return children; }
    public ContentEntry getEntry() { return entry; }
    public int getDepth() { return depth; }
    public boolean isExpanded() { return expanded; }
}
