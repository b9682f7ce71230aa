/*
 * Keeps a forest of ContentNode objects and indexes every node by its ContentEntry once, at
 * construction. It flattens the tree into entry lists in depth-first pre-order: getVisibleEntries
 * follows the visible and expanded flags, and getAllEntries ignores them. buildIndent looks up the
 * node and turns its stored depth into leading spaces.
 */
package app.toc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.model.ContentEntry;

public class ContentTree {
    /**
     * Filled only by the constructor, so a node added to a children list later is not found and
     * gets an empty indent. If two nodes hold equal entries, the one visited later in pre-order
     * replaces the earlier.
     */
    private final Map<ContentEntry, ContentNode> nodesByEntry = new HashMap<>();
    private final List<ContentNode> roots;

    public ContentTree(List<ContentNode> roots) {
        this.roots = roots;
        indexNodes(roots);
    }

    private void indexNodes(List<ContentNode> nodes) {
        for (ContentNode n : nodes) {
            nodesByEntry.put(n.getEntry(), n);
            indexNodes(n.getChildren());
        }
    }

    /** Возвращает только те элементы, которые сейчас видимы */
    public List<ContentEntry> getVisibleEntries() {
        List<ContentEntry> flat = new ArrayList<>();
        // обходим корни и детей
        collectVisible(roots, flat);
        return flat;
    }

    /**
     * An invisible node hides its whole subtree, and a visible collapsed node is listed without
     * its children. For a visible expanded root A with children B (visible) and C (invisible,
     * child D), the result is [A, B].
     */
    private void collectVisible(List<ContentNode> nodes, List<ContentEntry> out) {
        for (ContentNode n : nodes) {
            if (!n.visible) continue;
            out.add(n.getEntry());
            // если узел развернут, рекурсивно обходим детей
            if (n.isExpanded()) {
                collectVisible(n.getChildren(), out);
            }
        }
    }

    /** Возвращает все элементы дерева в плоском списке */
    public List<ContentEntry> getAllEntries() {
        return collectAll(roots);
    }

    private List<ContentEntry> collectAll(List<ContentNode> nodes) {
        List<ContentEntry> out = new ArrayList<>();
        for (ContentNode n : nodes) {
            out.add(n.getEntry());
            out.addAll(collectAll(n.getChildren()));
        }
        return out;
    }

    /**
     * Построить отступ по найденному узлу.
     */
    public String buildIndent(ContentEntry entry) {
        ContentNode node = findNode(entry);
        if (node == null) {
            App.logDebugTag("Узел для сущности не найден");
            return "";
        }
        // Four spaces per depth level, so depth 2 gives eight spaces and a depth of 0 or less
        // gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < node.getDepth(); i++) {
            sb.append("    ");
        }
        return sb.toString();
    }

    private ContentNode findNode(ContentEntry entry) {
        return nodesByEntry.get(entry);
    }
}
