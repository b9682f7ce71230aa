/*
 * Describes a set of textbook components to download, grouped by textbook, that can be serialized
 * and rebuilt. Only ids, a map from textbook id to component base ids, and three flags survive
 * serialization; the textbook map and flat list are transient and rebuilt lazily from ids through
 * the book repository. getComponentsMap feeds getComponentsList, which backs iteration, contains,
 * isEmpty, equals and the status checks; both caches are filled once and reused.
 */
package ru.telralor.mes.model.loading_components_data;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.logging.AppLogger;

import app.content3.ProfileManager;

import ru.telralor.mes.app.App;

import app.model.book.TextBook;
import app.model.book.TextbookComponent;

@Keep
public class DefaultLoadingComponentsData implements Serializable, Iterable<TextbookComponent> {
    protected static final ProfileManager provider = ProfileManager.getInstance();

    /**
     * True by default while the other two flags start false; this class only stores and returns
     * them.
     */
    private boolean loadLoadedAndUnloaded = true;
    private boolean isReloadingErrorFiles;
    private boolean isNetworkReconnect = false;
    /**
     * Textbook id, taken from getId2, to component base ids; the one source the transient caches
     * are rebuilt from after deserialization or fromIds.
     */
    private Map<Integer, List<Long>> ids;
    private transient Map<TextBook, List<TextbookComponent>> componentsMap;
    private transient List<TextbookComponent> componentsList;

    private DefaultLoadingComponentsData() {
    }

    public DefaultLoadingComponentsData(Map<TextBook, List<TextbookComponent>> componentsData) {
        // The outer map is copied, so later changes to the caller's map don't alter this object,
        // but the component lists inside are shared.
        componentsMap = new HashMap<>(componentsData);
        initIdsFromObjects(componentsData);
    }

    /**
     * The given map is kept by reference, not copied, and nothing is resolved until
     * getComponentsMap runs.
     */
    public static DefaultLoadingComponentsData fromIds(Map<Integer, List<Long>> ids) {
        DefaultLoadingComponentsData data = new DefaultLoadingComponentsData();
        data.ids = ids;
        return data;
    }

    /**
     * Keeps each textbook with the components that have an update, dropping the version values;
     * list order follows the inner map's key set.
     */
    public static Map<TextBook, List<TextbookComponent>> getMapFromUpdates(Map<TextBook, Map<TextbookComponent, TextbookComponent.Version>> updates) {
        Map<TextBook, List<TextbookComponent>> toLoadComponents = new HashMap<>();
        for (Map.Entry<TextBook, Map<TextbookComponent, TextbookComponent.Version>> entry : updates.entrySet()) {
            Set<TextbookComponent> textbookComponents = entry.getValue().keySet();
            toLoadComponents.put(entry.getKey(), new ArrayList<>(textbookComponents));
        }
        return toLoadComponents;
    }

    private void initIdsFromObjects(Map<TextBook, List<TextbookComponent>> componentsData) {
        ids = new HashMap<>();
        for (Map.Entry<TextBook, List<TextbookComponent>> entry : componentsData.entrySet()) {
            List<TextbookComponent> components = entry.getValue();
            List<Long> componentIds = new ArrayList<>();
            for (TextbookComponent component : components) {
                componentIds.add(component.getBaseId());
            }
            ids.put(entry.getKey().getId(), componentIds);
        }
    }

    /**
     * Iterates via getComponentsList; unlike areComponentsLoaded it treats a null status as not
     * loaded instead of skipping it. An empty set counts as loaded.
     */
    public boolean areAllComponentsLoaded() {
        for (TextbookComponent component : this) {
            TextbookComponent.LoadStatus status = component.getStatus();
            if (status == null || !status.isLoaded())
                return false;
        }
        return true;
    }

    public boolean areComponentsLoaded() {
        for (TextbookComponent component : getComponentsList()) {
            TextbookComponent.LoadStatus status = component.getStatus();
            // Components with no status yet are ignored, so a set whose statuses are all null
            // reports true.
            if (status == null) continue;
            if (!status.isLoaded()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes keeps a PupilLoadingComponentsData from ever equalling a plain
        // instance, even with the same components.
        if (o == null || getClass() != o.getClass()) return false;

        DefaultLoadingComponentsData that = (DefaultLoadingComponentsData) o;

        // Equality depends on the resolved list, order included, so it triggers the lazy lookup on
        // both objects.
        return getComponentsList().equals(that.getComponentsList());

    }

    public List<TextbookComponent> getComponentsList() {
        if (componentsList == null) {
            componentsList = new ArrayList<>();
            Map<TextBook, List<TextbookComponent>> componentsMap = getComponentsMap();
            for (Map.Entry<TextBook, List<TextbookComponent>> entry : componentsMap.entrySet()) {
                for (TextbookComponent component : entry.getValue()) {
                    // Drops a component found under two textbooks; contains on a list makes this
                    // quadratic in the component count, and order follows the HashMap's textbook
                    // order.
                    if (!componentsList.contains(component)) {
                        componentsList.add(component);
                    }
                }
            }
        }
        return componentsList;
    }

    public Map<TextBook, List<TextbookComponent>> getComponentsMap() {
        // The result is cached, so textbooks or components that appear in the repository later are
        // not picked up by this object.
        if (componentsMap == null) {
            componentsMap = new HashMap<>();
            for (Map.Entry<Integer, List<Long>> entry : ids.entrySet()) {
                TextBook textBook = getTextBookById(entry.getKey());
                // Textbooks the repository can't return are skipped silently, while missing
                // components are logged.
                if (textBook == null)
                    continue;
                List<TextbookComponent> components = textBook.getComponents();
                List<TextbookComponent> toLoad = new ArrayList<>();
                for (Long curId : entry.getValue()) {
                    TextbookComponent curComponent = TextbookComponent.findInList(curId, components);
                    if (curComponent != null) {
                        toLoad.add(curComponent);
                    } else {
                        AppLogger.error("Не нашли компонент с id " + curId, new Throwable(), "BASES_DOWNLOADING");
                    }
                }
                // A textbook with none of its ids resolved gets no entry, so a set whose ids all
                // miss ends up empty.
                if (!toLoad.isEmpty()) {
                    componentsMap.put(textBook, toLoad);
                }

            }
        }
        return componentsMap;
    }

    public String getStatusesString() {
        List<TextbookComponent> components = getComponentsList();
        if (components == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (TextbookComponent component : components) {
            if (result.length() > 0) {
                result.append(", ");
            }
            result.append(component.getFormattedId())
                    .append(" -> ")
                    .append(component.getStatus());
        }
        return result.toString();
    }

    private TextBook getTextBookById(int textBookId) {
        return App.getAppComponent().getTextbookCache().findById(textBookId);
    }

    public boolean contains(TextbookComponent component) {
        return getComponentsList().contains(component);
    }

    public HashMap<Integer, List<Long>> getIds() {
        // A shallow copy: callers can change keys without touching this object, but the id lists
        // are shared.
        return new HashMap<>(ids);
    }

    @Override
    public int hashCode() {
        return getComponentsMap().hashCode();
    }

    public boolean isEmpty() {
        return getComponentsList().isEmpty();
    }

    public boolean isLoadLoadedAndUnloaded() {
        return loadLoadedAndUnloaded;
    }

    public boolean isNetworkReconnect() {
        return isNetworkReconnect;
    }

    public boolean isReloadingErrorFiles() {
        return isReloadingErrorFiles;
    }

    @Override
    public Iterator<TextbookComponent> iterator() {
        return getComponentsList().iterator();
    }

    public void setIsNetworkReconnect(boolean networkReconnect) {
        isNetworkReconnect = networkReconnect;
    }

    public void setIsReloadingErrorFiles(boolean reloadingErrorFiles) {
        isReloadingErrorFiles = reloadingErrorFiles;
    }

    public void setLoadLoadedAndUnloaded(boolean loadLoadedAndUnloaded) {
        this.loadLoadedAndUnloaded = loadLoadedAndUnloaded;
    }
}
