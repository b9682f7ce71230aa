/*
 * Models one downloadable textbook component, which is a content base identified by a numeric id.
 * From that id it derives what is needed to fetch and store the component: the download URL, file
 * names under a chosen folder, and a download request with headers. Load status is not kept in the
 * object: getStatus and setStatus read and write a shared ProfileManager keyed by base id, so
 * every constructor that passes a status overwrites the shared entry for that id. The injected
 * prefs and folders fields are filled by injectDependencies at the end of each constructor and are
 * null before it. Static helpers sort, search and join lists, and Version compares major.minor
 * strings.
 */
package app.model.book;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.book.content.BookContentCache;
import app.content3.ProfileManager;
import app.di6.TextBookModule;
import app.content2.ContentFolders;
import app.logging.AppLogger;
import app.materials4.ComponentType;
import app.prefs.TextbookPrefs;
import dependencies.BaseAndVersion;
import factory.ServerConfig;
import session.AppSettings;

import java.io.File;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.http_downloader.DownloadRequest;
import ru.telralor.mes.jni.Engine;
import ru.telralor.mes.library.core.repository.model.BookBaseDTO;
import ru.telralor.mes.model.BookType;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.model.loading_components_data.DefaultLoadingComponentsData;
import ru.telralor.mes.model.muc.commands.CheckBaseLoaded;
import ru.telralor.mes.utils.CollectionUtils;

public class TextbookComponent  implements Serializable {
    public static final String TAG = TextbookComponent.class.getSimpleName();

    /**
     * Identity of the component: equals, hashCode, file names and status lookups all key on this
     * value alone.
     */
    private final long baseId;

    /**
     * Download URL computed at construction; createDownloadTask adds profile and auth headers only
     * when the saved storage link equals this value.
     */
    private String link;
    private String version;

    /**
     * Prefs holding the saved download link and an in-storage timestamp; set by injectDependencies
     * and null until it runs.
     */
    @Inject
    TextbookPrefs storage;

    private boolean required;

    /**
     * Size in whole kilobytes, truncated: 1500 bytes become 1 KB, so getSizeBytes then returns
     * 1024.
     */
    private long sizeKb;

    private String typeName;
    private ComponentType type;

    /**
     * Progress value set through setDownloaded and shown by getSizeText only while loading or
     * paused.
     */
    private long downloadedBytes;
    private boolean selected;

    // Если true, компонент хранится как .epub (распаковываемая версия)
    private boolean unpacking;

    /**
     * Supplies the default books folder, used whenever fileDir is null or empty.
     */
    @Inject
    ContentFolders info;

    // Версия на диске
    private String diskVersion;

    /**
     * Set only by the DTO constructor, with the keys media and text replaced by localized strings.
     */
    private String fileName;
    /**
     * When non-null and type is known, getDisplayName returns it instead of the type's resource
     * string.
     */
    private String customTitle;

    /**
     * Directory override for the data file and all temp files; null or empty falls back to the
     * books folder.
     */
    private String fileDir;

    /**
     * Writes the given status into the shared store for baseId before anything else, so
     * constructing with NOT_LOADED resets whatever status that id had. Link and version start null
     * and are filled by the factories afterwards.
     */
    private TextbookComponent (long baseId, LoadStatus status, boolean isRequired) {
        this.baseId = baseId;
        this.link = null;
        this.version = null;
        setStatus(status);
        this.required = isRequired;
        injectDependencies();
    }

    /**
     * Builds a required NOT_LOADED component; the link is the path's absolute URL, or the fallback
     * API URL with content type 1 when that URL is null or empty.
     */
    public static TextbookComponent fromBookPath(final CheckBaseLoaded.BookPath bookPath) {
        TextbookComponent component = new TextbookComponent(bookPath.getLongBaseId(), LoadStatus.NOT_LOADED, true);
        component.version = bookPath.getBaseVersion();
        component.link = buildDownloadUrl(bookPath.getUrlAbsolute(), BookContentCache.formatId(bookPath.getLongBaseId()), bookPath.getBaseVersion(), false);
        return component;
    }

    public TextbookComponent(final BookBaseDTO bookBaseDTO, final BookType bookType, String customTitle) {
        // The DTO id is a hex string parsed to a long; formatId turns it back into text for the
        // URL.
        this.baseId = BookContentCache.parseHexId(bookBaseDTO.getBaseId());

        fileName = resolveFileName(bookBaseDTO.getFileName());
        this.customTitle = customTitle;
        typeName = bookBaseDTO.getType();

        // Must run after typeName is assigned, since setType reads it; a null bookType leaves type
        // null, and getDisplayName then shows the unknown label.
        setType(bookType);

        version = bookBaseDTO.getVersion();
        diskVersion = bookBaseDTO.getDatfOnDiskVersion();

        // unpacking is still false at this point, so a fallback URL asks for content type 1.
        link = buildDownloadUrl(bookBaseDTO.getUrl(), BookContentCache.formatId(baseId), bookBaseDTO.getVersion(), unpacking);

        // Truncates to kilobytes, e.g. 2,500,000 bytes give 2441 KB.
        sizeKb = bookBaseDTO.getSize() / 1024L;

        required = bookBaseDTO.getRequired();

        // Pushes the DTO status into the shared store for this id.
        setStatus(bookBaseDTO.getStatus());

        fileDir = bookBaseDTO.getFileDir();

        injectDependencies();
    }

    /**
     * Has no source URL, so link is always the fallback API URL for the given version; the version
     * is encoded in the link and also kept in the version field.
     */
    private TextbookComponent(final long baseId, final String version) {
        this.baseId = baseId;
        this.version = version;
        this.link = buildDownloadUrl(null, BookContentCache.formatId(baseId), version, unpacking);

        setStatus(LoadStatus.NOT_LOADED);
        this.required = true;

        injectDependencies();
    }

    public static TextbookComponent createWithVersion(final long id, final String version) {
        return new TextbookComponent(id, version);
    }

    /**
     * Builds a DI component with a module bound to this instance and injects storage and info;
     * every constructor calls it last, so nothing in a constructor may touch those fields before
     * it.
     */
    private void injectDependencies() {
        App.getAppComponent().getHttpComponent().setScreenModule( new TextBookModule(this) ).build().injectScreenTarget( this );
    }

    /**
     * Sorts in place so that required components come first; Collections.sort is stable, so the
     * original order is kept within each group.
     */
    public static void sortByRequired(final List<TextbookComponent> textbookComponents) {
        Collections.sort(textbookComponents, new RequiredFirstComparator());
    }

    /**
     * True only when the component is required and the element right after it, matched by
     * reference and not by equals, is optional. It is false if the component is last or absent.
     * After sortByRequired this marks the last required entry, e.g. [R1, R2, O1] gives true for R2
     * only.
     */
    public static boolean isFollowedByOptional(final List<TextbookComponent> components, final TextbookComponent component) {
        if (!component.isRequired()) {
            return false;
        }

        boolean startChecking = false;

        for (final TextbookComponent componentInternal : components) {
            if (startChecking) {
                return !componentInternal.isRequired();
            }
            if (componentInternal == component) {
                startChecking = true;
            }
        }

        return false;
    }

    /**
     * Linear search returning the first component with this id, or null for a null list or no
     * match.
     */
    public static TextbookComponent findInList(long id, List<TextbookComponent> components) {
        if (components == null) {
            return null;
        }

        for (TextbookComponent component : components) {
            if (component.getBaseId() == id) {
                return component;
            }
        }

        return null;
    }

    /**
     * Same search as findInList, with the arguments reversed and any Collection accepted.
     */
    public static TextbookComponent findInCollection(Collection<TextbookComponent> components, long baseId) {
        if (components == null) {
            return null;
        }

        for (TextbookComponent c : components) {
            if (c.getBaseId() == baseId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Needs both id and version to match; TextUtils.equals treats two nulls as equal, so a null
     * version finds components whose version is null.
     */
    static TextbookComponent findByIdAndVersion(Collection<TextbookComponent> components, long baseId, String version) {
        if (components == null) {
            return null;
        }

        for (TextbookComponent c : components) {
            if (c.getBaseId() == baseId && TextUtils.equals(c.getVersion(), version)) {
                return c;
            }
        }

        return null;
    }

    /**
     * A null bookType returns early and keeps the previous type; SCENARIO books pass the main-book
     * flag to ComponentType.fromString along with typeName.
     */
    private void setType (BookType bookType) {
        if (bookType == null) return;
        boolean mainBook = bookType == BookType.SCENARIO;
        this.type = ComponentType.fromString(this.typeName, mainBook);
    }

    /**
     * Priority: the unknown-component string when type is null, even if customTitle is set, then
     * customTitle, else the type's short or full title resource.
     */
    public String getDisplayName(boolean short_) {
        if (type == null) {
            return App.getAppResources().getString(R.string.unknown_component) + "";
        }
        if (customTitle == null) {
            int title_res_id = short_ ? type.getShortTextResourceId() : type.getTextResourceId();
            return App.getAppResources().getString(title_res_id) + "";
        }
        return customTitle;
    }

    /**
     *
     * @param close - if it was not opened before
     * @return diskVersion
     */
    @NonNull
    public String fetchDiskVersion(boolean close) {
        // Reading is allowed in any status, but logs a warning with a stack trace unless the
        // status is LOADED, OUTDATED, RELOADING or PAUSED_RELOADING.
        if (!CollectionUtils.containsEnum(getStatus(), new LoadStatus[]{LoadStatus.LOADED, LoadStatus.OUTDATED, LoadStatus.RELOADING, LoadStatus.PAUSED_RELOADING})) {
            AppLogger.warn("Are you sure you want to get version from datf, while component is in status " + getStatus(), new Throwable(), "CONTENT");
        }
        // Recorded before getProvider, which may open a provider; only a provider this call opened
        // is released below, so one already held open elsewhere stays open.
        final boolean opened = BookContentCache.hasProvider(baseId);
        final BookContentProvider provider = BookContentCache.getProvider(App.getInstance(), baseId);
        if (provider == null) {
            // A missing provider caches -1.-1, which isUpToDate parses into Version(-1, -1).
            diskVersion = "-1.-1";
            return diskVersion;
        }
        final Engine.VersionInfo versionInfo = provider.readVersionInfo( BookContentCache.formatId(baseId) + ".datf" );
        if (!opened && close) {
            BookContentCache.releaseProvider(baseId);
        }
        // Caches major.minor, e.g. 4 and 12 give 4.12, in diskVersion for later isUpToDate calls.
        diskVersion =  (versionInfo == null) ? "-1.-1" : versionInfo.majorVersion + "." + versionInfo.minorVersion;
        return diskVersion;
    }

    // Сравнивает версию с сервера с версией из .datf на диске
    public boolean isUpToDate(boolean useCachedVersion) {
        if (getStatus() != LoadStatus.LOADED) {
            AppLogger.warn("Зачем проверять компонент на isLocalAndServerVersionsEqual, если он не загружен (в статусе " + getStatus() + ")", new Throwable(), "MATERIAL_LIBRARY");
        }

        // Reads the disk only when nothing is cached or a fresh read is asked for; that read
        // always releases a provider it opened itself.
        if (diskVersion == null || !useCachedVersion) {
            fetchDiskVersion(true);
        }

        // Compares the server version string with the disk version; Version.equals needs both
        // parts equal, so 3.10 and 3.1 differ.
        return getParsedVersion().equals((diskVersion == null) ? new Version(-1, -1) : new Version(diskVersion));
    }

    /**
     * The saved link is the URL createDownloadTask downloads from, and it can differ from link.
     */
    public String getStoragePath () { return storage.getSavedLink(); }
    public void setStoragePath (String link) { storage.saveLink(link); }
    public void clearStorage () { storage.clearLink(); }
    public long getSizeKb () { return sizeKb; }
    /**
     * Rebuilt from truncated kilobytes, so it is the real size rounded down to a multiple of 1024.
     */
    public long getSizeBytes () { return sizeKb * 1024; }
    /**
     * Forces the next isUpToDate call to reread the version from disk.
     */
    public void resetDiskVersion () { diskVersion = null; }

    public ComponentType getBookType () { return type; }

    /**
     * Looked up in the shared store by id, so every instance with the same base id sees the same
     * status.
     */
    public LoadStatus getStatus() {
        return getStatusProvider().getComponentStatus2( getBaseId() );
    }

    public File getDatFile() {
        return new File(resolveDirectory(), getDatFileName());
    }

    private String resolveDirectory() {
        if (fileDir != null && !fileDir.isEmpty()) {
            return fileDir;
        } else {
            return info.getBooksFolder();
        }
    }

    public File getLoadingTempFile() { return new File(resolveDirectory(), getLoadingTempName()); }
    public File getPausedTempFile() { return new File(resolveDirectory(), getPausedTempName()); }
    /**
     * e.g. id 255 gives 000000FF.datf, or 000000FF.epub when unpacking.
     */
    public String getDatFileName() { return buildFileName( getFormattedId(), unpacking); }
    public String getLoadingTempName() { return loadingTempName( getFormattedId() ); }
    public String getPausedTempName() { return pausedTempName( getFormattedId() ); }

    public static String buildFileName(final String formattedId, boolean unp) {
        return formattedId + (unp ? ".epub" : ".datf");
    }

    @NonNull
    public static String loadingTempName(final String formattedId) {
        return "loading_base_" + formattedId + ".tmp";
    }

    @NonNull
    public static String pausedTempName(final String formattedId) {
        return "paused_base_" + formattedId + ".tmp";
    }

    /**
     * Only unpacked components have an unzipping temp file; others get null, which
     * getUnzippingFile passes on as a null File.
     */
    @Nullable
    public String getUnzippingTempName(String formattedId) {
        return unpacking ? "unzipping_base_" + formattedId + ".tmp" : null;
    }

    public File getUnzippingFile() {
        String unzippingName = getUnzippingTempName( getFormattedId() );
        return (unzippingName == null) ? null : new File(resolveDirectory(), unzippingName);
    }

    /**
     * Builds a resumable download of the saved storage link into the loading temp file in this
     * component's directory. The expected size comes from sizeKb, and this component and the
     * material id go into extras under ENTITY and MATERIAL_ID.
     */
    public DownloadRequest createDownloadTask(final long materialId, final DefaultLoadingComponentsData loadingComponentsData) {
        final File unzippingFile = getUnzippingFile();
        final String outFileName = getLoadingTempName();
        final DownloadRequest downloadRequest = new DownloadRequest( storage.getSavedLink(), new File(resolveDirectory()), outFileName, true, this, unzippingFile);
        downloadRequest.totalBytes.set( getSizeKb() * 1024 );
        downloadRequest.extras.put("ENTITY", this);
        downloadRequest.extras.put("MATERIAL_ID", materialId);

        downloadRequest.componentType = type;
        downloadRequest.resumable = true;
        // A null argument keeps whatever default the request already has.
        if (loadingComponentsData != null) {
            downloadRequest.loadingComponentsData = loadingComponentsData;
        }

        // Profile, subsystem and auth headers are added only when downloading from the component's
        // own link, not when the saved link points elsewhere.
        if (downloadRequest.url.equals(link)) {
            Contact contact = getStatusProvider().getProfile2();
            // Sends -1 when no profile is active.
            int profileId = (contact == null) ? -1 : contact.getProfileId();
            downloadRequest.headers.add(new Pair<>("Profile-id", String.valueOf(profileId)));

            downloadRequest.headers.add(new Pair<>("X-Mes-Subsystem", "libm"));

            // String.valueOf turns a null token into the text null rather than failing.
            final String authToken = String.valueOf(AppSettings.getInstance().getAuthenticationToken());
            downloadRequest.headers.add(new Pair<>("Auth-token", authToken));
        }
        return downloadRequest;
    }

    /**
     * Joins formatted ids, not versions, e.g. 000000FF, 00000100; a null or empty collection gives
     * an empty string.
     */
    public static String joinVersions(final Collection<TextbookComponent> components) {
        if (components == null) {
            return "";
        }

        final StringBuilder stringBuilder = new StringBuilder();

        for (final TextbookComponent component : components) {
            stringBuilder
                    .append(stringBuilder.length() == 0 ? "" : ", ")
                    .append(component.getFormattedId());
        }

        return stringBuilder.toString();
    }

    @NonNull
    public String getFormattedId() {
        // Eight upper-case hex digits, zero-padded; ids wider than 32 bits print more digits.
        return String.format("%08X", getBaseId());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Needs an exact class match, so a subclass instance never equals this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        TextbookComponent other = (TextbookComponent) obj;
        // Only baseId counts, so two components of the same base with different versions, links or
        // titles are equal.
        return baseId == other.baseId;
    }

    @Override
    public int hashCode() {
        // Uses only baseId, which keeps it consistent with equals; the cast keeps the low 32 bits
        // of the sum.
        return (int) (31 + baseId);
    }

    public String getLink() {
        return this.link;
    }

    public String getSizeText(){
        String mb = App.getInstance().getString(R.string.mb);
        double size_mb = (double)(sizeKb) / 1024.0d;

        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setMinimumFractionDigits(1);

        LoadStatus status = getStatus();

        // While loading or paused, shows progress over total, both formatted with exactly one
        // fraction digit in the default locale.
        if (status != null && status.isOneOfLoadingOrPaused()) {
            return numberFormat.format((double)downloadedBytes / 1024d) + "/" + numberFormat.format(size_mb) + " " + mb;
        } else {
            // Otherwise measures the real data file on disk; a missing file has length 0 and shows
            // 0.0, while 3,145,728 bytes show 3.0.
            double rw_size_mb = (double)(getDatFile().length()) / 1024.0d / 1024.0d;
            return numberFormat.format(rw_size_mb) + " " + mb;
        }
    }

    /**
     * @param status : <b>null</b>: эквивалентно NOT_LOADED
     */
    @NonNull
    public static TextbookComponent fromDescriptor(TextBook book, LoadStatus status, String comp_custom_title, long comp_sise_bytes, String fileDir) {
        // Null is mapped here, before the constructor writes the status to the shared store.
        if (status == null) status = LoadStatus.NOT_LOADED;
        TextbookComponent raw_component = new TextbookComponent(book.getMainComponentId(), status, true);
        raw_component.version = book.getStatus();
        // isCustom selects both the fallback content type, 2 when custom, and through unpacking
        // the .epub file name.
        raw_component.link = buildDownloadUrl(null, BookContentCache.formatId(book.getMainComponentId()), raw_component.version, book.isCustom());
        raw_component.unpacking = book.isCustom();
        // Fixed type name, so setType resolves the main component type for this book type.
        raw_component.typeName = "main";
        raw_component.setType(book.getType());
        raw_component.customTitle = comp_custom_title;
        raw_component.fileDir = fileDir;
        raw_component.setSizeFromBytes(comp_sise_bytes);

        return raw_component;
    }

    /**
     * Fetched from the app component on every call; the status store is shared and not owned by
     * this object.
     */
    private ProfileManager getStatusProvider() {
        return App.getAppComponent().getProvider();
    }

    @NonNull
    public static TextbookComponent fromMetadata(BaseAndVersion metadata) {
        long longBaseId = BookContentCache.parseHexId(metadata.getBaseId());
        TextbookComponent out = new TextbookComponent(longBaseId, LoadStatus.LOADED, true);
        out.version = metadata.getVersion();
        return out;
    }

    /**
     * A non-empty url is returned unchanged; otherwise the server config's LMS base URL gets the
     * API path with the hex id, the version and content type 2 for unpacked or 1 for datf.
     */
    private static String buildDownloadUrl(final String url, final String formattedId, final String version, final boolean unp) {
        if (url != null && !url.isEmpty()) return url;

        ServerConfig config = App.getAppComponent().getUpdateChecker().getServerConfig();

        return String.format(
                config.getLmsBaseUrl() +
                        "/css2/api/v1/mobile/api" +
                        "?ebook_id=%s&book_version=%s&book_content_type_id=%d",
                formattedId, version, unp ? 2 : 1
        );
    }

    /**
     * Maps the keys media and text to localized strings and returns any other value, null
     * included, unchanged.
     */
    private String resolveFileName(final String cachedFileName) {
        if ("media".equals(cachedFileName))
            return App.getAppResources().getString(R.string.media);
        if ("text".equals(cachedFileName))
            return App.getAppResources().getString(R.string.text);
        return cachedFileName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSizeKb(long sizeKb) {
        this.sizeKb = sizeKb;
    }

    public void setDownloaded(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isInStorage() {
        return storage.hasTimestamp();
    }

    public void refreshStorage() {
        storage.saveTimestamp();
    }

    public void setSizeFromBytes(long sizeBytes) {
        this.sizeKb = sizeBytes / 1024L;
    }

    public void setSelected(boolean b) { selected = b; }
    public boolean isSelected() { return selected; }

    @NonNull
    public Version getParsedVersion() {
        return new Version(version);
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    /**
     * Passes allowPendingChanges to the store's findComponentStatus, whereas getStatus calls
     * getComponentStatus.
     */
    public LoadStatus fetchStatus(final boolean allowPendingChanges) {
        return getStatusProvider().findComponentStatus(getBaseId(), allowPendingChanges);
    }

    public boolean isUnpacking() {
        return unpacking;
    }

    public boolean isLoaded() {
        return getStatus() != null && getStatus().isLoaded();
    }

    public long getBaseId() {
        return baseId;
    }

    @Override
    public String toString() {
        // Calls fetchStatus, so printing the object queries the status store.
        return "TextbookComponent [_id=" + baseId +
                ", link=" + link +
                ", isRequired=" + required +
                ", status=" + fetchStatus(false) +
                "]";
    }

    public void setStatus(LoadStatus status) {
        // The store reports whether the stored value really changed, and only real changes are
        // logged.
        final boolean realChange = getStatusProvider().setComponentStatus( getBaseId(), status );
        if (realChange) {
            AppLogger.debug(getClass().getSimpleName() + "_" + getFormattedId() + ".setStatus(" + status + ")", "BASES_DOWNLOADING");
        }
    }

    /**
     * Values are stored per base id in the shared status store, not in the component.
     */
    public enum LoadStatus {
        /**
         * The component is not loaded
         */
        NOT_LOADED,

        /**
         * The component is in the process of loading
         */
        LOADING,

        /**
         * The component was successfully downloaded
         */
        LOADED,

        /**
         * Loading of the component is paused
         */
        PAUSED,

        /**
         * A new component version is loading
         */
        RELOADING,

        /**
         * Same as RELOADING, but the loading is paused
         */
        PAUSED_RELOADING,

        CHECKING_CRC,

        OUTDATED;

        public boolean isLoaded() {
            return this == LOADED;
        }

        public boolean isLoading() {
            return this == LOADING;
        }

        /**
         * OUTDATED counts as not loaded as well as NOT_LOADED.
         */
        public boolean isNotLoaded() {
            return this == NOT_LOADED || this == OUTDATED;
        }

        /**
         * Membership test through CollectionUtils; the helpers below group LOADING with RELOADING
         * and PAUSED with PAUSED_RELOADING.
         */
        public boolean isOneOf(LoadStatus... ava) {
            return CollectionUtils.containsEnum(this, ava);
        }

        public boolean isOneOfLoading() {
            return isOneOf(LOADING, RELOADING);
        }

        public boolean isOneOfLoadingOrPaused() {
            return isOneOfLoading() || isOneOfPaused();
        }

        public boolean isOneOfPaused() {
            return isOneOf(PAUSED, PAUSED_RELOADING);
        }

        public boolean isPaused() {
            return this == PAUSED;
        }

        public boolean isPausedReloading() {
            return this == PAUSED_RELOADING;
        }

        public boolean isReloading() {
            return this == RELOADING;
        }
    }

    /**
     * Holds major.minor as two ints; -1.-1 results from a missing or unparseable version string.
     */
    public static class Version implements Serializable {
        private int major = 0;
        private int minor = 0;

        public Version() {
        }

        /**
         * Compares major first and minor only on equal majors: 2.0 is newer than 1.9, and 1.10 is
         * newer than 1.9.
         */
        public boolean isNewerThan(Version another) {
            if (major == another.major) {
                return minor > another.minor;
            } else {
                return major > another.major;
            }
        }

        Version(final int major, final int minor) {
            this.minor = minor;
            this.major = major;
        }

        public Version(final Engine.VersionInfo versionInfo) {
            this.minor = versionInfo.minorVersion;
            this.major = versionInfo.majorVersion;
        }

        /**
         * Takes the first two dot-separated parts, so 3.7 and 3.7.1 both give 3.7. A null string,
         * a single part such as 3, or non-numeric text sets both fields to -1.
         */
        Version(final String version) {
            try {
                final String[] parts = version.split("\\.");
                this.major = Integer.valueOf(parts[0]);
                this.minor = Integer.valueOf(parts[1]);
            } catch (Exception e) {
                Log.w("my_textbooks", "Cant parse version from string: " + version + "\n", e);
                this.major = this.minor = -1;
            }
        }

        @Override
        public boolean equals(final Object obj) {
            // Equal only when both major and minor match.
            return obj instanceof Version && major == ((Version) obj).major && minor == ((Version) obj).minor;
        }

        @Override
        @SuppressLint("DefaultLocale")
        public String toString() {
            // Prints without leading zeros, so 03.07 parses and prints as 3.7.
            return String.format("%d.%d", major, minor);
        }
    }

    /**
     * Компоненты сначала с required, потом без
     */
    private static class RequiredFirstComparator implements Comparator<TextbookComponent> {
        @Override
        public int compare(final TextbookComponent textbookComponent, final TextbookComponent textbookComponent1) {
            // The arguments are swapped so that true sorts before false: a required component
            // compares less than an optional one.
            return Boolean.compare(textbookComponent1.required, textbookComponent.required);
        }
    }
}
