/*
 * Describes one material attached to a lesson stage: which devices show it, where its content is
 * found through an inner BookItem, and what kind of material it is. The constructors and factories
 * derive the path and its PathType from the material type, for example building a training-test
 * URL from a material id. The nested enums turn server strings into material, path and device
 * types. loadChildren expands a book paragraph into one child BookItem per question read from the
 * local book base, and getChildrenMap indexes those children by path afterwards.
 */
package ru.telralor.mes.api2.model;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonCreator;

import app.error.report.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import factory.ServerConfig;

import ru.telralor.mes.api2.core.ListLoader;
import ru.telralor.mes.app.App;
import ru.telralor.mes.book_content.BookContentProvider;
import ru.telralor.mes.book_content.model.ContentEntry;
import ru.telralor.mes.library.core.repository.model.lesson_conduction_specific.BindBookVersionDTO;
import ru.telralor.mes.model.UserProfile;
import ru.telralor.mes.model.testing_system.GeneratedVariant;

public class DorreTroBookItem extends Entity {
    /**
     * Filled only by the full constructor, with its single device; the other constructors leave it
     * empty.
     */
    private List<DeviceType> deviceTypes = new ArrayList<>();
    /**
     * Title, path and path type live here, and the getters and setters below delegate to it, so
     * every constructor creates one.
     */
    private BookItem bookItem;
    public GeneratedVariant testingSystemVariant;
    /**
     * тип материала
     */
    public MaterialType materialType = null;
    public int materialId = 0;
    public String usedMaterialKey;
    public String ebook_id;
    /**
     * Stays null until loadChildren succeeds, so getChildrenMap is empty before then.
     */
    private List<BookItem> children;

    /**
     * The constructors set this to the inverse of offlineMode, so items created online start
     * stubbed. setStubbed can only turn it on.
     */
    private boolean isStubbed;
    public String previewImage;

    public DorreTroBookItem() {
        super();
        bookItem = new BookItem();
    }

    /**
     * The path joins the book id and the material's path with a dot. For example, book "E" and
     * material path "3.1" give "E.3.1", which loadChildren later extends with ".0" and the child
     * indexes.
     */
    private DorreTroBookItem(BindBookVersionDTO versionDTO, String keyAtMaterialLib, String name, int testId, boolean offlineMode) {
        super();
        this.bookItem = new BookItem();
        this.bookItem.id = 0;
        this.bookItem.path = versionDTO.getEbookId() + "." + versionDTO.getPathForMaterialKey(keyAtMaterialLib);
        this.bookItem.title = name;
        this.bookItem.pathType = DorreTroBookItem.PathType.PARAGRAPH;
        this.ebook_id = versionDTO.getEbookId();
        this.materialType = MaterialType.TEST;
        this.materialId = testId;
        this.usedMaterialKey = versionDTO.getKey();
        this.isStubbed = !offlineMode;
    }

    /**
     * Leaves the path null and the id 0.
     */
    public static DorreTroBookItem createInstanceForTestingSystem() {
        DorreTroBookItem result = new DorreTroBookItem();
        result.setTitle("");
        result.setPathType(PathType.URL);
        result.materialType = MaterialType.SPECIFICATION;
        return result;
    }

    public List<DeviceType> getDeviceTypes() {
        return deviceTypes;
    }

    public BookItem getBookItem() {
        return bookItem;
    }

    public String getTitle() {
        return bookItem.title;
    }

    public String getContentPath() {
        return bookItem.path;
    }

    public String getInstructions() {
        return null;
    }

    public PathType getPathType() {
        return bookItem.pathType;
    }

    public GeneratedVariant getTestingSystemVariant() {
        return testingSystemVariant;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setTitle(String title) {
        this.bookItem.title = title;
    }

    public void setContentPath(String contentPath) {
        this.bookItem.path = contentPath;
    }

    public void setPathType(PathType pathType) {
        this.bookItem.pathType = pathType;
    }

    public boolean isStubbed() {
        return isStubbed;
    }

    public void setStubbed() {
        isStubbed = true;
    }

    public boolean isEpub() {
        return materialType == MaterialType.EPUB;
    }

    public DorreTroBookItem(MaterialType materialType, int materialId, String previewURL,
                               DeviceType deviceType, String name, String ebookId, String path, String keyAtMaterialLib,
                               boolean offlineMode) {
        bookItem = new BookItem();
        this.id = 0;
        this.materialType = materialType;
        this.materialId = materialId;
        this.previewImage = previewURL;
        this.deviceTypes.add(deviceType);
        this.ebook_id = ebookId;
        this.bookItem.title = name;
        this.bookItem.path = path;
        // Default set before the switch: an empty or null path means ATOMIC, otherwise PARAGRAPH.
        // DATF and unmatched types keep this default.
        this.bookItem.pathType = TextUtils.isEmpty(path) ? PathType.ATOMIC : PathType.PARAGRAPH;

        // Fetched for every material type, though only the TEST branch uses it.
        ServerConfig serverConfig = App.getAppComponent().getUpdateChecker().getServerConfig();
        // A null materialType throws NullPointerException here, so callers must always pass one.
        switch (materialType) {
            case COMPOSED_DOCUMENT:
                this.bookItem.pathType = PathType.URL;
                this.bookItem.path = path;
                break;
            case EPUB:
                this.bookItem.pathType = PathType.URL;
                this.bookItem.path = path;
                break;
            case DATF:
                this.bookItem.pathType = PathType.PARAGRAPH;
                // путь в этом случае не меняется
                break;
            case BIND_TEST_TASK:
                this.bookItem.pathType = PathType.URL;
                // Example: materialId 42 gives the app base URL followed by "/training_test/42".
                // The incoming path is discarded.
                this.bookItem.path = App.getAppComponent().getUpdateChecker().getBaseUrl() + "/training_test/" + materialId;
                break;
            case TEST:
                // TEST is reported but still gets a usable path, built from the testing system's
                // base URL instead of the app's.
                ErrorReporter.logError("Unsupported type " + materialType);
                this.bookItem.pathType = PathType.URL;
                this.bookItem.path = serverConfig.getTestingSystemBaseUrl() + "/training_test/" + materialId;
                break;
            case SPECIFICATION:
                this.bookItem.pathType = PathType.URL;
                this.bookItem.path = null;
                break;
            case SLIDE:
                this.bookItem.pathType = PathType.URL;
                this.bookItem.path = path;
                break;
            default:
                ErrorReporter.logError("Unsupported type " + materialType);
        }

        this.usedMaterialKey = keyAtMaterialLib;
        this.isStubbed = !offlineMode;
    }

    public static DorreTroBookItem createForDatfTest(BindBookVersionDTO versionDTO, String keyAtMaterialLib, String name, int testId, boolean offlineMode) {
        return new DorreTroBookItem(versionDTO, keyAtMaterialLib, name, testId, offlineMode);
    }

    public enum MaterialType {
        COMPOSED_DOCUMENT,
        BIND_TEST_TASK,
        TEST,
        DATF,
        EPUB,
        SPECIFICATION,
        SLIDE;

        /**
         * Keys are the server's material type names. Lookups are exact and case-sensitive.
         */
        public final static Map<String, MaterialType> apiMap = new HashMap<>();

        static {
            apiMap.put("ComposedDocument", COMPOSED_DOCUMENT);
            apiMap.put("TestSpecification", SPECIFICATION);
            apiMap.put("Test", TEST);
            apiMap.put("Epub", EPUB);
            apiMap.put("BindTestTask", BIND_TEST_TASK);
            apiMap.put("Book", DATF);
            apiMap.put("Slide", SLIDE);
        }

        /**
         * Unrecognised or missing strings become DATF.
         */
        public static MaterialType fromString(String typeString) {
            return fromString(typeString, DATF);
        }

        public static MaterialType fromString(String typeString, MaterialType defaultValue) {

            // Null returns the default silently. An unknown non-null key is reported first and
            // then also falls back to the default.
            if (typeString == null) {
                return defaultValue;
            }

            MaterialType type = apiMap.get(typeString);
            if (type != null) {
                return type;
            }

            ErrorReporter.logError(
                    "Unknown key " + typeString + ", which material type is that?",
                    "MATERIAL_LIBRARY"
            );
            return defaultValue;
        }
    }

    public enum PathType {
        PARAGRAPH,
        EPUB,
        ATOMIC,
        URL;

        public static PathType fromString(String pathTypeString) {
            if (TextUtils.isEmpty(pathTypeString)) {
                return null;
            }

            // Any non-empty string that is not exactly one of the enum names throws
            // IllegalArgumentException.
            return PathType.valueOf(pathTypeString);
        }

        public static boolean isEpub(PathType pathType) {
            return pathType == EPUB;
        }

        /**
         * PARAGRAPH is the path type the constructors give DATF book content.
         */
        public static boolean isDatf(PathType pathType) {
            return pathType == PARAGRAPH;
        }
    }

    public static enum DeviceType {
        INFORMATION_BOARD,
        TEACHER_TABLET,
        PUPIL_TABLET;

        private static List<DeviceType> apartFromTeacher;

        /**
         * Built on the first call and reused afterwards, so every caller gets the same list
         * holding INFORMATION_BOARD and PUPIL_TABLET. Changing that list changes later results.
         */
        public static List<DeviceType> apartFromTeacher() {
            if (apartFromTeacher == null) {
                apartFromTeacher = new ArrayList<>();
                for (DeviceType deviceType : DeviceType.values()) {
                    if (deviceType != TEACHER_TABLET)
                        apartFromTeacher.add(deviceType);
                }
            }
            return apartFromTeacher;
        }

        /**
         * Must stay above the static block that fills it, so that it is assigned before the block
         * runs.
         */
        private static Map<String, DeviceType> map = new HashMap<>();

        @JsonCreator
        public static DeviceType fromServerJson(String key) {
            return map.get(key);
        }

        static {
            map.put("student_pad", PUPIL_TABLET);
            map.put("teacher_pad", TEACHER_TABLET);
            map.put("dashboard", INFORMATION_BOARD);

            for (DeviceType type : values()) {
                map.put(type.name(), type);
            }
        }

        /**
         * Pupils and parents map to PUPIL_TABLET, and teachers and content developers to
         * TEACHER_TABLET. Any other user type is reported and also treated as PUPIL_TABLET.
         */
        public static DeviceType fromUser(UserProfile user) {
            if (user.isPupilOrParent()) {
                return PUPIL_TABLET;
            } else if (user.isTeacherOrContentDev()) {
                return TEACHER_TABLET;
            }

            ErrorReporter.logError(
                    user.getType() + " не поддерживается",
                    "IN_LESSON"
            );
            return PUPIL_TABLET;
        }
    }

    @Override
    public String toString() {
        return "DorreTroBookItem [deviceType=" + deviceTypes + ", book_item=" + bookItem + "]";
    }

    /**
     * Runs synchronously and answers through the listener once. It calls onError if the book base
     * for ebook_id cannot be opened or the entry path + ".0" is missing; earlier children are then
     * left untouched. Otherwise it calls onComplete with the new children.
     */
    public void loadChildren(ListLoader.LoadingListener<BookItem> listener) {
        BookContentProvider contentProvider = App.getAppComponent().getBookContentProvider();

        boolean result = contentProvider.openBase(ebook_id + ".datf");

        if (!result) {
            listener.onError(new Exception("Ошибка открытия провайдера"));
            return;
        }

        ContentEntry entry = contentProvider.findEntry(bookItem.path + ".0");
        if (entry == null) {
            listener.onError(new Exception(bookItem.path + ".0 content entry не существует"));
            return;
        }

        // Example: path "E.3.1" with a word count of 3 yields children "E.3.1.0" to "E.3.1.2",
        // with ids 0 to 2 and titles numbered from 1.
        int wordCount = contentProvider.getWordCountForEntry(entry);

        children = new ArrayList<>();
        for (int i = 0; i < wordCount; i++) {
            // This local hides the field, which is why the parent path is read through
            // this.bookItem.
            BookItem bookItem = new BookItem();
            bookItem.id = i;
            bookItem.path = this.bookItem.path + "." + i;
            bookItem.pathType = PathType.PARAGRAPH;
            bookItem.title = "Вопрос " + (i + 1);
            children.add(bookItem);
        }

        listener.onComplete(children, null);
    }

    /**
     * Maps each child path to its index id. The map is empty until loadChildren has completed
     * once.
     */
    public Map<String, Integer> getChildrenMap() {
        Map<String, Integer> result = new HashMap<>();
        if (children != null) for (BookItem bookItem : children) {
            result.put(bookItem.getPath(), bookItem.id);
        }
        return result;
    }
}
