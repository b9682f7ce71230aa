/*
 * Stand-in backend (stubs/server): what the signed-in user opened and deleted. POST /cms/api/material_downloads
 * ({material_id, material_type}, sent on every opening of a material's details) records the view (GET
 * /cms/api/materials?sort_by_view=true lists them, the latest first) and counts it in the material's view_count. The
 * deletions of the user's own materials, DELETE /cms/api/lesson_templates/{id}, /cms/api/atomic_objects/{id},
 * /cms/api/composed_documents/{id}, /exam/rest/secure/spec/{id} (a test specification) and
 * /exam/rest/secure/task/{id} (a test task), remove the material with its folder entries and views.
 */
package stand;

import com.google.gson.JsonObject;

public class HistoryHandlers {

    private final Data data;

    public HistoryHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.post("/cms/api/material_downloads", this::view);
        router.delete("/cms/api/lesson_templates/{id}", request -> delete(request, "LessonTemplate", false));
        router.delete("/cms/api/atomic_objects/{id}", request -> delete(request, "AtomicObject", false));
        router.delete("/cms/api/composed_documents/{id}", request -> delete(request, "ComposedDocument", false));
        router.delete("/exam/rest/secure/spec/{id}", request -> delete(request, "TestSpecification", false));
        router.delete("/exam/rest/secure/task/{id}", request -> delete(request, "AtomicObject", true));
    }

    private Reply view(Request request) {
        JsonObject body = request.json();
        Data.Material material = body.has("material_id") && body.has("material_type")
                ? data.material(body.get("material_id").getAsLong(), body.get("material_type").getAsString()) : null;
        if (material == null) return Reply.notFound("Material");
        Data.View view = data.recordView(request.user.id, material, Data.now());
        JsonObject json = new JsonObject();
        json.addProperty("material_id", view.materialId);
        json.addProperty("material_type", view.materialType);
        json.addProperty("user_id", view.userId);
        json.addProperty("created_at", view.viewedAt);
        return Reply.created(json);
    }

    /** Deletes the user's own material of that type (the test task route: only an atomic object with test content). */
    private Reply delete(Request request, String type, boolean testTask) {
        Data.Material material = data.material(request.pathId("id"), type);
        if (material == null || testTask && !"test".equals(material.string("content_type"))) return Reply.notFound(type);
        Long author = material.number("user_id");
        if (author == null || author != request.user.id) return Reply.error(403, "Not the user's own material");
        data.removeMaterial(material);
        return Reply.noContent();
    }
}
