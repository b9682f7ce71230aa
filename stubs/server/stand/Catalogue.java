/*
 * Stand-in backend (stubs/server): the material catalogue behind GET /search/api/v2/materials and GET
 * /cms/api/materials: filters the data's materials by the query keys the app sends (aliases or types, ids,
 * subject_ids, class_level_ids, education_level_ids, publishing_house_ids, book_type_ids, content_type,
 * logical_type_ids, studying_level_ids, theme_frame_ids, user_id, moderation_status, search or tags with search_in), by the signed-in
 * user's folders (folder_id or folder_ids: that folder's materials, user_id then naming the folder's owner;
 * in_folder_types: those in the user's folders of these types) and history (sort_by_view: the materials the user
 * opened, the latest first), sorts them (sort_by/sort_column: view_count, rating, average_rating, updated_at,
 * accepted_at, title_sort, relevance; order/sort_direction) and cuts the page (page, per_page). Without ids, user_id,
 * moderation_status, a folder or the history only accepted materials are listed. The search in_favourites:true lists the
 * materials in the user's favourites folders.
 */
package stand;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class Catalogue {

    private static final String IN_FAVOURITES = "in_favourites:true";

    public record Page(List<Data.Material> items, int number, int perPage, int total) {}

    private final Data data;

    public Catalogue(Data data) {
        this.data = data;
    }

    /** The materials the request's filters let through, in the order it asks for. */
    public List<Data.Material> find(Request request) {
        Predicate<Data.Material> filter = filter(request);
        List<Data.Material> found = new ArrayList<>();
        for (Data.Material material : data.allMaterials()) {
            if (filter.test(material)) found.add(material);
        }
        found.sort(order(request));
        return found;
    }

    /** One page of the list: page (from 1) and per_page of the request. */
    public Page page(Request request, List<Data.Material> all) {
        int number = Math.max(1, request.intParam("page", 1));
        int perPage = Math.max(1, request.intParam("per_page", 12));
        int from = Math.min(all.size(), (number - 1) * perPage);
        return new Page(all.subList(from, Math.min(all.size(), from + perPage)), number, perPage, all.size());
    }

    private Predicate<Data.Material> filter(Request request) {
        Predicate<Data.Material> filter = m -> true;
        List<String> aliases = request.list("aliases") != null ? request.list("aliases") : request.list("types");
        if (aliases != null) filter = filter.and(m -> aliases.stream().anyMatch(aliasesOf(m)::contains));
        filter = filter.and(ids(request, "ids", m -> m.id()));
        filter = filter.and(ids(request, "subject_ids", m -> m.number("subject_id")));
        filter = filter.and(ids(request, "publishing_house_ids", m -> m.number("publishing_house_id")));
        filter = filter.and(ids(request, "book_type_ids", m -> m.number("book_type_id")));
        filter = filter.and(ids(request, "logical_type_ids", m -> m.number("logical_type_id")));
        filter = filter.and(ids(request, "studying_level_ids", m -> m.number("studying_level_id")));
        filter = filter.and(ids(request, "education_level_ids", m -> m.number("education_level_id")));
        List<Long> folderIds = request.ids("folder_ids") != null ? request.ids("folder_ids") : request.ids("folder_id");
        List<String> folderTypes = request.list("in_folder_types");
        boolean history = request.flag("sort_by_view");
        // The query in_favourites:true (the app's favourites list) asks for the user's favourites, not for a word.
        boolean favourites = words(request).contains(IN_FAVOURITES);
        if (favourites) filter = filter.and(m -> inFolders(m, f -> f.userId == request.user.id && f.folderType.startsWith("favorite")));
        if (folderIds != null) {
            filter = filter.and(m -> inFolders(m, f -> folderIds.contains(f.id) && data.canSee(request.user, f)));
        } else {
            filter = filter.and(ids(request, "user_id", m -> m.number("user_id")));
            if (folderTypes != null) {
                filter = filter.and(m -> inFolders(m, f -> f.userId == request.user.id && folderTypes.contains(f.folderType)));
            }
        }
        if (history) filter = filter.and(m -> viewedAt(request.user, m) != null);
        List<Long> themes = request.ids("theme_frame_ids");
        if (themes != null) filter = filter.and(m -> m.get("theme_frame_ids") != null
                && m.get("theme_frame_ids").getAsJsonArray().asList().stream().anyMatch(id -> themes.contains(id.getAsLong())));
        List<Long> levels = request.ids("class_level_ids");
        if (levels != null) filter = filter.and(m -> coversAny(m, levels));
        List<String> contentTypes = request.list("content_type");
        if (contentTypes != null) filter = filter.and(m -> contentTypes.contains(m.string("content_type")));
        String status = request.param("moderation_status");
        if (status != null) {
            filter = filter.and(m -> status.equals(m.string("moderation_status")));
        } else if (request.param("ids") == null && request.param("user_id") == null && folderIds == null
                && folderTypes == null && !history && !favourites) {
            filter = filter.and(m -> "accepted".equals(m.string("moderation_status")));
        }
        List<String> words = words(request);
        words.remove(IN_FAVOURITES);
        if (!words.isEmpty()) {
            boolean inAuthors = "authors".equals(request.param("search_in"));
            filter = filter.and(m -> {
                String text = inAuthors ? authorText(m) : text(m);
                return words.stream().allMatch(text::contains);
            });
        }
        return filter;
    }

    private boolean inFolders(Data.Material material, Predicate<Data.Folder> folders) {
        for (Data.FolderItem item : data.itemsOf(material)) {
            Data.Folder folder = data.folder(item.folderId);
            if (folder != null && folders.test(folder)) return true;
        }
        return false;
    }

    /** When the user last opened the material, or null. */
    private String viewedAt(Data.User user, Data.Material material) {
        for (Data.View view : data.views) {
            if (view.userId == user.id && view.materialId == material.id() && view.materialType.equals(material.type())) {
                return view.viewedAt;
            }
        }
        return null;
    }

    private static Predicate<Data.Material> ids(Request request, String key, java.util.function.Function<Data.Material, Long> field) {
        List<Long> ids = request.ids(key);
        return ids == null ? m -> true : m -> ids.contains(field.apply(m));
    }

    /** As the app's own filter reads a material's class range: an open end is unbounded, no range fits all. */
    private static boolean coversAny(Data.Material material, List<Long> levels) {
        Long from = material.number("class_level_from");
        Long to = material.number("class_level_to");
        if (from == null && to == null) return true;
        return levels.stream().anyMatch(level -> (from == null || from <= level) && (to == null || to >= level));
    }

    /**
     * The names a material answers to in aliases/types: its type in snake case, singular and plural (game_app,
     * game_apps), and for books and atomic objects the kind: book (textbook) or fiction by book_type_id 5; video,
     * video_lesson for a video of logical type 54, test_task for a test, image, sound, text, file.
     */
    static Set<String> aliasesOf(Data.Material material) {
        Set<String> names = new HashSet<>();
        String snake = material.type().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT);
        names.add(snake + "s");
        String contentType = material.string("content_type");
        Long logicalType = material.number("logical_type_id");
        switch (material.type()) {
            case "Book" -> names.add(Long.valueOf(5).equals(material.number("book_type_id")) ? "fiction" : "book");
            case "AtomicObject" -> {
                names.add(snake);
                if (Long.valueOf(54).equals(logicalType)) {
                    names.add("video_lesson");
                    names.add("video_lessons");
                } else if ("test".equals(contentType)) {
                    names.add("test_task");
                } else if (contentType != null) {
                    names.add(contentType);
                }
            }
            default -> names.add(snake);
        }
        return names;
    }

    /** The query's words (search) or tags, lower case. */
    private static List<String> words(Request request) {
        List<String> words = new ArrayList<>();
        List<String> tags = request.list("tags");
        if (tags != null) {
            tags.forEach(tag -> words.add(tag.toLowerCase(Locale.ROOT)));
        }
        String search = request.param("search");
        if (search != null) {
            for (String word : search.toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!word.isEmpty()) words.add(word);
            }
        }
        return words;
    }

    private String text(Data.Material material) {
        return (material.name() + " " + material.string("description") + " " + authorText(material)).toLowerCase(Locale.ROOT);
    }

    private String authorText(Data.Material material) {
        Long userId = material.number("user_id");
        Data.User author = userId == null ? null : data.user(userId);
        return (material.string("author") + " " + (author == null ? "" : author.fullName())).toLowerCase(Locale.ROOT);
    }

    private Comparator<Data.Material> order(Request request) {
        String sort = request.param("sort_by") != null ? request.param("sort_by") : request.param("sort_column");
        String direction = request.param("order") != null ? request.param("order") : request.param("sort_direction");
        if (request.flag("sort_by_view")) { // the history, whatever column the list asks to sort by
            return Comparator.comparing((Data.Material m) -> viewedAt(request.user, m)).reversed()
                    .thenComparingLong(Data.Material::id);
        }
        if (sort == null) sort = words(request).isEmpty() ? "updated_at" : "relevance";
        Comparator<Data.Material> order = switch (sort) {
            case "view_count" -> Comparator.comparingLong(m -> orZero(m.number("view_count")));
            case "rating", "average_rating" -> Comparator.comparingDouble(this::averageRating);
            case "accepted_at" -> Comparator.comparing(m -> String.valueOf(
                    m.string("accepted_at") != null ? m.string("accepted_at") : m.string("created_at")));
            case "title_sort" -> Comparator.comparing(Data.Material::name, Collator.getInstance(new Locale("ru")));
            case "relevance" -> Comparator.comparingInt(m -> relevance(m, words(request)));
            default -> Comparator.comparing(m -> String.valueOf(m.string("updated_at")));
        };
        boolean ascending = direction != null ? direction.equals("asc") : sort.equals("title_sort");
        order = ascending ? order : order.reversed();
        return order.thenComparingLong(Data.Material::id);
    }

    private static long orZero(Long value) {
        return value == null ? 0 : value;
    }

    private double averageRating(Data.Material material) {
        int count = 0;
        int sum = 0;
        for (Map.Entry<Integer, Integer> entry : data.votesOf(material).entrySet()) {
            count += entry.getValue();
            sum += entry.getKey() * entry.getValue();
        }
        return count == 0 ? 0 : (double) sum / count;
    }

    /** Query words in the name count twice as much as those found elsewhere. */
    private int relevance(Data.Material material, List<String> words) {
        String name = material.name().toLowerCase(Locale.ROOT);
        String text = text(material);
        int score = 0;
        for (String word : words) {
            score += (name.contains(word) ? 2 : 0) + (text.contains(word) ? 1 : 0);
        }
        return score;
    }
}
