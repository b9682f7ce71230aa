/*
 * Models a textbook as a set of downloadable components plus catalogue fields, and implements
 * ComponentCollection so callers can iterate its components in sorted order. Instances come from
 * the factory methods or the public constructor, and partial objects are later filled by
 * mergeFrom, which copies only fields that are still empty. The main component is tracked by
 * mainComponentId, and findMainComponent, resolveMainComponentId, hasLoadedMainComponent and
 * verifyComponentStatuses all find it the same way, falling back to a required component.
 * verifyComponentStatuses asks the app-wide ComponentDownloader for each component's status on
 * disk. Identity for equals and hashCode is the local bookId alone.
 */
package app.model.book;

import app.book.content.BookContentCache;

import app.content.ComponentCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.error.report.ErrorReporter;
import app.materials4.ComponentType;
import app.materials4.CheckComponentsResult;

import ru.telralor.mes.app.App;
import ru.telralor.mes.model.BookType;
import ru.telralor.mes.model.Subject;
import ru.telralor.mes.utils.ComponentDownloader;

/**
 * Учебник — набор компонентов.
 */
@Deprecated
public class TextBook implements Serializable, ComponentCollection {
    private int bookId;
    private String publisher;
    private String section;
    private long serverId;
    private String name;
    private String grade;
    private boolean favorite;
    private String status;
    private String localPath;
    private long downloadSize;
    /**
     * Defaults to TEXTBOOK; the public constructor may switch it to FICTION through
     * applyFictionTypeIfNeeded.
     */
    private BookType type = BookType.TEXTBOOK;
    private Subject subject;
    private boolean custom;
    private String author;
    /**
     * Membership relies on TextbookComponent's equals and hashCode, and the HashSet's iteration
     * order is unspecified.
     */
    private Set<TextbookComponent> components = new HashSet<TextbookComponent>();
    /**
     * Zero means unknown: resolveMainComponentId and mergeFrom both treat 0 as not set.
     */
    private long mainComponentId;
    private String publishDate;
    private Integer[] groupIds;

    private String description;
    private String customTitle;
    /**
     * Final, so only the constructors set it; the no-argument and public constructors fix it to
     * false.
     */
    private final boolean stub;

    /**
     * Shared by all instances and decremented by createPlaceholder, so placeholder ids run -1, -2,
     * -3 and stay distinct from each other within a process.
     */
    private static int tempIdCounter = 0;

    private boolean modified;

    /**
     * Only the subject id is checked, and a null subject leaves the type unchanged.
     */
    private void applyFictionTypeIfNeeded() {
        if (getSubject() != null) {
            if (getSubject().getId() == 100)
                setType(BookType.FICTION);
        }
    }

    /**
     * Each call decrements the counter before using it, so with the counter at 0 the first
     * placeholder gets -1. Subject and group list are null, so groupIds becomes an empty array.
     */
    public static TextBook createPlaceholder() {
        return new TextBook(
                --tempIdCounter,
                "Учебник для урока",
                "-",
                "-",
                null, null);
    }

    public static TextBook createWithIds(int id, long serverId, boolean isCustom, boolean isStub) {
        return new TextBook(id, serverId, isCustom, isStub);
    }

    /**
     * All other fields keep their defaults: strings stay null, components is an empty set and type
     * is TEXTBOOK.
     */
    private TextBook(int id, long serverId, boolean isCustom, boolean isStub) {
        this.bookId = id;
        this.serverId = serverId;
        this.custom = isCustom;
        this.stub = isStub;
    }

    /**
     * Leaves name, status, grade and groupIds null so that mergeFrom can fill them from another
     * book.
     */
    private TextBook() {
        this.custom = false;
        this.stub = false;
    }

    /**
     * Создаёт экземпляр учебника, у учебника при этом имеется 1 компонент
     */
    public static TextBook create(String contentHexId, String version, long serverId) {
        final TextBook book = new TextBook();

        book.serverId = serverId;
        // The hex id is parsed once and used both as mainComponentId and, together with version,
        // to build the single component.
        book.mainComponentId = BookContentCache.parseHexId(contentHexId);
        book.type = BookType.TEXTBOOK;
        book.addComponent(TextbookComponent.createWithVersion(book.mainComponentId, version));

        return book;
    }

    public TextBook(int id, String name, String sec, String g, Subject subject,
                     List<Integer> groupIdList) {
        this.bookId = id;
        this.status = "unknown";
        this.name = name;
        this.section = sec;
        this.grade = g;
        this.favorite = false;
        this.custom = false;
        this.stub = false;
        // Every book built here starts with the same fixed description until setDescription
        // replaces it.
        this.description = getDefaultDescription();
        this.subject = subject;
        if (groupIdList != null) {
            // toArray fills the presized array, so groupIds holds the list's elements in list
            // order.
            this.groupIds = groupIdList.toArray(this.groupIds = new Integer[groupIdList.size()]);
        } else {
            this.groupIds = new Integer[0];
        }
        this.publishDate = "04-04-2012";
        this.mainComponentId = 0L;

        // Runs last so the subject check can override the TEXTBOOK default.
        applyFictionTypeIfNeeded();
    }

    private String getDefaultDescription() {
        return "Учебник предназначен учащимся старших классов средней школы для компьютерной " +
                "поддержки изучения органической химии. Может быть полезен выпускникам средних " +
                "учебных заведений для систематизации и углубления знаний при подготовке к единому " +
                "государственному экзамену (ЕГЭ) по химии.";
    }

    private ComponentDownloader getComponentDownloader() {
        return App.getAppComponent().getComponentDownloader();
    }

    /**
     * Linear scan by local id that returns the first match, or null when nothing matches,
     * including for an empty collection.
     */
    public static TextBook findById(Collection<TextBook> books, int id) {
        for (TextBook book : books) {
            if (book.getId() == id) {
                return book;
            }
        }
        return null;
    }

    /**
     * Same as findById but compares serverId.
     */
    public static TextBook findByServerId(Collection<TextBook> books, long id) {
        for (TextBook book : books) {
            if (book.serverId == id) {
                return book;
            }
        }
        return null;
    }

    public long getMainComponentId() {
        return mainComponentId;
    }

    /**
     * В случае некорректного состояния учебника возвращает 0
     *
     * @return гарантированно нулю, если не удалось найти основной компонент
     */
    public long resolveMainComponentId() {
        // Example: with the field at 0 and a main component whose base id is 42, the method
        // returns 42 without storing it, so the field stays 0.
        long mainComponentId = this.mainComponentId;
        if (mainComponentId == 0) {
            final TextbookComponent mainComponent = findMainComponent();
            if (mainComponent != null) {
                mainComponentId = mainComponent.getBaseId();
            } else {
                // The method still returns 0 after logging, so callers must treat 0 as "no main
                // component".
                ErrorReporter.logError("Unknown main component id");
            }
        }
        return mainComponentId;
    }

    /**
     * Возвращает true, если учебник содержал основной ресурс и этот ресурс загружен
     */
    public boolean hasLoadedMainComponent() {
        if (components.isEmpty()) {
            return false;
        }
        final TextbookComponent mainComponent = findMainComponent();
        if (mainComponent == null) {
            return false;
        }
        final TextbookComponent.LoadStatus loadStatus = mainComponent.getStatus();
        // Reloading and paused reloading count as loaded along with loaded itself; a null status
        // counts as not loaded.
        return loadStatus != null && (loadStatus.isLoaded() || loadStatus.isReloading() || loadStatus.isPausedReloading());
    }

    public TextbookComponent findMainComponent() {
        // The first pass looks for an exact match on the stored id. Only if none matches does the
        // second pass take a required component, and with several required ones the one found
        // depends on HashSet order.
        for (TextbookComponent component : components) {
            if (component.getBaseId() == mainComponentId) {
                return component;
            }
        }
        for (TextbookComponent component : components) {
            if (component.isRequired()) {
                return component;
            }
        }
        return null;
    }

    public void reattachComponents(Collection<TextbookComponent> newComponents) {
        // The set is copied before clearing because the loop still reads the old components after
        // the set is emptied.
        final List<TextbookComponent> old = new ArrayList<>(this.components);
        this.components.clear();
        for (TextbookComponent outdatedComponent : old) {
            final TextbookComponent upToDateComponent = TextbookComponent.findByIdAndVersion(
                    newComponents,
                    outdatedComponent.getBaseId(),
                    outdatedComponent.getVersion());
            // addComponent ignores null, so a null lookup result removes that component from the
            // book, and the set can only stay the same size or shrink.
            addComponent(upToDateComponent);
        }
    }

    /**
     * Перепроверяет статусы всех компонентов учебника
     */
    public CheckComponentsResult verifyComponentStatuses() {
        boolean componentStatusChanged = false;
        boolean mainComponentStatusChanged = false;
        for (TextbookComponent component: components) {
            // The downloader's answer, read from disk for each component, is the reference; the
            // stored status is compared to it by identity.
            final TextbookComponent.LoadStatus realStatus = getComponentDownloader().getStatus(component);
            if (component.getStatus() != realStatus) {
                ErrorReporter.logError("В компоненте " + component + " записан статус " + component.getStatus()
                        + ", в то время как реальный статус (проверено с диска) - " + realStatus, "BASES_DOWNLOADING");
                // On a mismatch the status is reset to NOT_LOADED rather than copied from
                // realStatus, even when the disk reports a loaded state.
                component.setStatus(TextbookComponent.LoadStatus.NOT_LOADED);
                // findMainComponent runs again for each mismatch. Example: with two components
                // where only the non-main one differs, the result is CheckComponentsResult(true, false).
                if (component.equals(findMainComponent())) {
                    componentStatusChanged = true;
                    mainComponentStatusChanged = true;
                } else {
                    componentStatusChanged = true;
                }
            }
        }
        return new CheckComponentsResult(componentStatusChanged, mainComponentStatusChanged);
    }

    /**
     * Учебники с одинаковым id считаются равными
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        // Uses getClass rather than instanceof, so a subclass instance never equals a TextBook
        // with the same id.
        if (getClass() != o.getClass())
            return false;
        final TextBook that = (TextBook) o;
        // Only bookId matters, so two books with equal ids but different serverId or components
        // are equal.
        if (bookId != that.bookId)
            return false;
        return true;
    }

    @Override
    public List<TextbookComponent> getComponents() {
        // Returns a new sorted list, so changes to it do not touch the book's set.
        ArrayList<TextbookComponent> list = new ArrayList<TextbookComponent>(components);

        TextbookComponent.sortByRequired(list);

        return list;
    }

    /**
     * Дописывает в себя свойства указанного учебника, если они пустые
     */
    public void mergeFrom(TextBook otherTextBook) {
        if (otherTextBook == null)
            return;
        // Zero counts as an unset id and is replaced.
        if (this.bookId == 0)
            this.bookId = otherTextBook.bookId;
        if (this.status == null)
            this.status = otherTextBook.status;
        if (this.type == null)
            this.type = otherTextBook.type;
        // A dummy subject counts as empty and is replaced, even by a null subject from the other
        // book.
        if (this.subject == null || this.subject.isDummy())
            this.subject = otherTextBook.subject;
        if (this.localPath == null)
            this.localPath = otherTextBook.localPath;
        if (this.name == null)
            this.name = otherTextBook.name;
        if (this.section == null) {
            this.section = otherTextBook.section;
        }
        if (this.grade == null)
            this.grade = otherTextBook.grade;
        if (this.publishDate == null)
            this.publishDate = otherTextBook.publishDate;
        if (this.groupIds == null || this.groupIds.length == 0) {
            if (otherTextBook.groupIds != null && otherTextBook.groupIds.length != 0) {
                // избегаем многоуровнего использования одного массива
                this.groupIds = Arrays.copyOf(otherTextBook.groupIds, otherTextBook.groupIds.length);
            }
        }
        if (this.description == null)
            this.description = otherTextBook.description;

        this.modified |= this.modified;

        // Components are taken only when this book has none, and the same component objects then
        // belong to both books' sets.
        if (otherTextBook.components != null && !otherTextBook.components.isEmpty()) {
            if (this.components == null) {
                this.components = new HashSet<>(otherTextBook.components);
            } else if (this.components.isEmpty()) {
                this.components.addAll(otherTextBook.components);
            }
        }

        // As in resolveMainComponentId, 0 is the unset value.
        if (this.mainComponentId == 0L)
            this.mainComponentId = otherTextBook.mainComponentId;

        if (this.author == null)
            this.author = otherTextBook.author;

        // OR-merge: if either book is a favourite this one becomes a favourite, and the merge
        // never clears the flag.
        this.favorite |= otherTextBook.favorite;

        if (this.publisher == null)
            this.publisher = otherTextBook.publisher;

    }

    /**
     * Возвращает компоненты, помеченные данным типом
     */
    public List<TextbookComponent> getComponentsOfType(ComponentType type) {
        List<TextbookComponent> filteredComponents = new ArrayList<TextbookComponent>();
        // Goes through getComponents, so the result keeps that method's sorted order.
        for (TextbookComponent component : getComponents()) {
            if (component.getBookType() == type)
                filteredComponents.add(component);
        }
        return filteredComponents;
    }

    public String getDisplayName() {
        String name;
        // Falls back to localPath, not name, when no non-empty custom title is set, so the result
        // can be null.
        if (this.customTitle != null && !this.customTitle.isEmpty()) {
            name = this.customTitle;
        } else {
            name = this.localPath;
        }
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean hasComponent(TextbookComponent component) {
        return components.contains(component);
    }

    public int getId() {
        return bookId;
    }

    public long getServerId() {
        return serverId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public Integer[] getGroupIds() { return groupIds; }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setType(BookType type) {
        this.type = type;
    }

    public BookType getType() {
        return type;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public boolean isCustom() {
        return custom;
    }

    public String getSection() {
        return section;
    }

    public String getPublisher() {
        return publisher;
    }

    public boolean hasPublisher() {
        return publisher != null && !publisher.isEmpty();
    }

    /**
     * Null components are ignored, and reattachComponents relies on this to skip lookups that
     * return null.
     */
    public void addComponent(TextbookComponent component) {
        if (component != null) {
            components.add(component);
        }
    }

    public void setMainComponentId(long id) {
        this.mainComponentId = id;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Matches equals by hashing only bookId; for id 5 the result is 31 * 1 + 5 = 36.
        result = prime * result + bookId;
        return result;
    }

    @Override
    public Iterator<TextbookComponent> iterator() {
        // Iterates a sorted copy, so removing through the iterator leaves the book's components
        // unchanged.
        return getComponents().iterator();
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setComponents(Set<TextbookComponent> components) {
        // Stores the caller's set itself, so later addComponent or reattachComponents calls change
        // that set too.
        this.components = components;
    }

    public void setGroupIds(Integer[] groupIds) {
        // The array is kept as given and getGroupIds returns it directly, so callers share it.
        this.groupIds = groupIds;
    }

    public void setSection(String section) {
        this.section = section;
    }

    @Override
    public String toString() {
        return "TextBook{"
                + "id=" + bookId
                + ", name='" + name + "'"
                + ", components=" + components
                + '}';
    }
}
