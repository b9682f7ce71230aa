/*
 * Stand-in backend (stubs/server): the library's materials: the lists GET /search/api/v2/materials ({data, page}) and
 * GET /cms/api/materials (an array), both with X-Pagination headers; GET /search/api/v1/suggest; the details GET
 * /cms/api/{books|lesson_templates|atomic_objects|composed_documents|game_apps|test_specifications}/{id},
 * /cms/api/materials/{id} and /cms/api/external_materials/{id}; GET /cms/api/moderation_history; the theme trees of a
 * subject and education level (GET /cms/api/thematic_frames). (A book's versions
 * and contents: BookHandlers.)
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MaterialHandlers {

    /** Path of each detail route → the material type it serves. */
    private static final Map<String, String> DETAIL_TYPES = new LinkedHashMap<>();

    static {
        DETAIL_TYPES.put("books", "Book");
        DETAIL_TYPES.put("lesson_templates", "LessonTemplate");
        DETAIL_TYPES.put("atomic_objects", "AtomicObject");
        DETAIL_TYPES.put("composed_documents", "ComposedDocument");
        DETAIL_TYPES.put("game_apps", "GameApp");
        DETAIL_TYPES.put("test_specifications", "TestSpecification");
        DETAIL_TYPES.put("external_materials", "ExternalMaterial");
    }

    /** The moderation status names and the codes the history writes them as. */
    private static final List<String> MODERATION_CODES = List.of("", "new", "for_approval", "accepted", "rejected");

    private final Data data;
    private final Catalogue catalogue;

    public MaterialHandlers(Data data) {
        this.data = data;
        this.catalogue = new Catalogue(data);
    }

    public void register(Router router) {
        router.get("/search/api/v2/materials", this::search);
        router.get("/cms/api/materials", this::list);
        router.get("/cms/api/materials/{id}", this::anyMaterial);
        router.get("/search/api/v1/suggest", this::suggest);
        DETAIL_TYPES.forEach((path, type) -> router.get("/cms/api/" + path + "/{id}", request -> detail(request, type)));
        router.get("/cms/api/moderation_history", this::moderationHistory);
        router.get("/cms/api/thematic_frames", this::thematicFrames);
    }

    private JsonArray render(List<Data.Material> materials, Request request, Views.Shape shape) {
        JsonArray array = new JsonArray();
        for (Data.Material material : materials) array.add(Views.material(data, material, request.user, shape));
        return array;
    }

    private Reply search(Request request) {
        Catalogue.Page page = catalogue.page(request, catalogue.find(request));
        JsonObject body = new JsonObject();
        body.add("data", render(page.items(), request, Views.Shape.SEARCH));
        JsonObject paging = new JsonObject();
        paging.addProperty("number", page.number());
        paging.addProperty("size", page.perPage());
        paging.addProperty("total", page.total());
        paging.addProperty("total_entities", page.total());
        body.add("page", paging);
        return paged(Reply.ok(body), page);
    }

    private Reply list(Request request) {
        Catalogue.Page page = catalogue.page(request, catalogue.find(request));
        return paged(Reply.ok(render(page.items(), request, Views.Shape.LIST)), page);
    }

    private static Reply paged(Reply reply, Catalogue.Page page) {
        return reply.header("X-Pagination-Total-Entries", page.total())
                .header("X-Pagination-Per-Page", page.perPage())
                .header("X-Pagination-Current-Page", page.number())
                .header("X-Pagination-Total-Pages", (page.total() + page.perPage() - 1) / page.perPage());
    }

    /** The materials whose name or description hold the query, and the subjects and authors it names. */
    private Reply suggest(Request request) {
        String query = request.param("search") == null ? "" : request.param("search");
        String lower = query.toLowerCase(Locale.ROOT);
        JsonArray materials = new JsonArray();
        List<Data.Material> found = query.isEmpty() ? List.of() : catalogue.find(request);
        for (Data.Material material : found.subList(0, Math.min(5, found.size()))) {
            JsonObject full = Views.material(data, material, request.user, Views.Shape.SEARCH);
            JsonObject item = new JsonObject();
            for (String key : new String[] {"type", "name", "icon_url", "full_cover_url", "content_type", "subject_ids", "class_level_ids"}) {
                if (full.has(key)) item.add(key, full.get(key));
            }
            item.addProperty("id", String.valueOf(material.id()));
            Long bookType = material.number("book_type_id");
            if (bookType != null) item.addProperty("book_type_id", String.valueOf(bookType));
            materials.add(item);
        }
        JsonArray subjects = new JsonArray();
        for (Data.Subject subject : data.subjects) {
            if (!lower.isEmpty() && subject.name.toLowerCase(Locale.ROOT).contains(lower)) {
                subjects.add(element(String.valueOf(subject.id), subject.name));
            }
        }
        JsonArray authors = new JsonArray();
        JsonArray users = new JsonArray();
        for (Data.Material material : data.allMaterials()) {
            String author = material.string("author");
            if (!lower.isEmpty() && author != null && author.toLowerCase(Locale.ROOT).contains(lower)
                    && !authors.contains(element(author, author))) {
                authors.add(element(author, author));
            }
            Long userId = material.number("user_id");
            Data.User user = userId == null ? null : data.user(userId);
            if (!lower.isEmpty() && user != null && user.fullName().toLowerCase(Locale.ROOT).contains(lower)
                    && !users.contains(element(String.valueOf(user.id), user.fullName()))) {
                users.add(element(String.valueOf(user.id), user.fullName()));
            }
        }
        JsonObject suggestion = new JsonObject();
        suggestion.add("theme_frames", new JsonArray());
        suggestion.add("themes", new JsonArray());
        suggestion.add("subjects", subjects);
        suggestion.add("authors", authors);
        suggestion.add("users", users);
        JsonObject result = new JsonObject();
        result.addProperty("query", query);
        result.add("materials", materials);
        result.add("suggestion", suggestion);
        JsonObject body = new JsonObject();
        body.add("data", result);
        return Reply.ok(body);
    }

    private static JsonObject element(String id, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("name", name);
        return json;
    }

    private Reply anyMaterial(Request request) {
        Data.Material material = data.material(request.pathId("id"));
        return material == null ? Reply.notFound("Material") : Reply.ok(Views.material(data, material, request.user, Views.Shape.DETAIL));
    }

    /** One material of the route's type; a lesson template's stages only with_stages, its JSON text with_json_content. */
    private Reply detail(Request request, String type) {
        Data.Material material = data.material(request.pathId("id"), type);
        if (material == null) return Reply.notFound(type);
        JsonObject json = Views.material(data, material, request.user, Views.Shape.DETAIL);
        if (type.equals("LessonTemplate")) {
            JsonElement content = json.remove("content");
            JsonArray stages = content != null && content.isJsonObject() && content.getAsJsonObject().has("stages")
                    ? content.getAsJsonObject().getAsJsonArray("stages") : new JsonArray();
            json.addProperty("stage_count", stages.size());
            if (content != null && !"false".equals(request.param("with_stages"))) json.add("content", content);
            if (content != null && request.flag("with_json_content")) json.addProperty("json_content", content.toString());
        }
        return Reply.ok(json);
    }

    /** The material's moderation steps, each with the moderator's name, user and profile type. */
    private Reply moderationHistory(Request request) {
        Data.Material material = data.material(Long.parseLong(request.param("material_id")), request.param("material_type"));
        if (material == null) return Reply.notFound("Material");
        JsonArray history = new JsonArray();
        JsonElement steps = material.get("moderation_history");
        for (JsonElement step : steps == null ? new JsonArray() : steps.getAsJsonArray()) {
            JsonObject record = step.getAsJsonObject();
            JsonObject json = new JsonObject();
            json.addProperty("created_at", record.get("created_at").getAsString());
            json.addProperty("moderation_status", MODERATION_CODES.indexOf(record.get("moderation_status").getAsString()));
            if (record.has("reject_reason")) json.add("reject_reason", record.get("reject_reason"));
            Data.Profile moderator = data.profile(record.get("profile_id").getAsLong());
            if (moderator != null) {
                json.addProperty("profile_id", moderator.id);
                json.addProperty("profile_type", Views.profileType(moderator.type));
                json.addProperty("user_id", moderator.user.id);
                json.addProperty("name", moderator.user.fullName());
            }
            history.add(json);
        }
        return Reply.ok(history);
    }

    /** The theme trees (each frame with its nested theme_frames) of the asked subject and education level. */
    private Reply thematicFrames(Request request) {
        List<Long> subjects = request.ids("subject_id");
        List<Long> levels = request.ids("education_level_id");
        JsonArray frames = new JsonArray();
        for (JsonObject frame : data.thematicFrames) {
            if ((subjects == null || subjects.contains(frame.get("subject_id").getAsLong()))
                    && (levels == null || levels.contains(frame.get("education_level_id").getAsLong()))) {
                frames.add(frame);
            }
        }
        return Reply.ok(frames);
    }
}
