/*
 * Stand-in backend (stubs/server): the signed-in user's folders and favourites: GET /cms/api/folders (folder_type,
 * parent_folder_id: its subfolders, else the whole tree of that type; materials_count), POST /cms/api/folders, PATCH
 * and DELETE /cms/api/folders/{id} (with its subfolders and their entries), GET /cms/api/folders/shared_from_id/{id}
 * (a folder of the user's or one recommended to the user's groups), POST /cms/api/folders_info (the user's folders
 * that hold each material), POST /cms/api/folders_materials and DELETE /cms/api/folders_materials/{id}, and the
 * copies POST /cms/api/composed_documents, /cms/api/atomic_objects and /cms/api/background_tasks/copy_lesson_template
 * ({copy_from_id, folder_ids}: a new material of the user's in each chosen folder). A favourites type always has its
 * system folder, which can't be changed or deleted. The folders' contents are listed by GET /cms/api/materials
 * (Catalogue).
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FolderHandlers {

    private static final Set<String> TYPES = Set.of("personal", "favorite", "favorite_student");

    private final Data data;

    public FolderHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.get("/cms/api/folders", this::folders);
        router.post("/cms/api/folders", this::createFolder);
        router.patch("/cms/api/folders/{id}", this::updateFolder);
        router.delete("/cms/api/folders/{id}", this::deleteFolder);
        router.get("/cms/api/folders/shared_from_id/{id}", this::sharedFolder);
        router.post("/cms/api/folders_info", this::foldersInfo);
        router.post("/cms/api/folders_materials", this::addToFolder);
        router.delete("/cms/api/folders_materials/{id}", this::removeFromFolder);
        router.post("/cms/api/composed_documents", request -> copy(request, "ComposedDocument"));
        router.post("/cms/api/atomic_objects", request -> copy(request, "AtomicObject"));
        router.post("/cms/api/background_tasks/copy_lesson_template", request -> copy(request, "LessonTemplate"));
    }

    private Reply folders(Request request) {
        String type = request.param("folder_type");
        if (type == null || !TYPES.contains(type)) return Reply.error(422, "folder_type is required");
        String parent = request.param("parent_folder_id");
        JsonArray result = new JsonArray();
        for (Data.Folder folder : data.foldersOf(request.user.id, type)) {
            if (parent == null || String.valueOf(folder.parentFolderId).equals(parent)) result.add(Views.folder(data, folder));
        }
        return Reply.ok(result);
    }

    /** The user's own folder of that id, or null. */
    private Data.Folder own(Request request, long id) {
        Data.Folder folder = data.folder(id);
        return folder != null && folder.userId == request.user.id ? folder : null;
    }

    /** Checks an EditFolderRequest body and then applies it to the folder: null when it is fine, else the error. */
    private Reply apply(Request request, Data.Folder folder) {
        JsonObject body = request.json();
        String name = body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString().trim() : "";
        String type = body.has("folder_type") && !body.get("folder_type").isJsonNull() ? body.get("folder_type").getAsString() : "";
        long parentId = body.has("parent_folder_id") && !body.get("parent_folder_id").isJsonNull()
                ? body.get("parent_folder_id").getAsLong() : 0;
        if (name.isEmpty()) return Reply.error(422, "name is required");
        if (!TYPES.contains(type)) return Reply.error(422, "Unknown folder_type " + type);
        if (parentId != 0) {
            Data.Folder parent = own(request, parentId);
            if (parent == null) return Reply.notFound("Parent folder");
            if (!parent.folderType.equals(type)) return Reply.error(422, "The parent folder is of another type");
            for (Data.Folder up = parent; up != null; up = up.parentFolderId == null ? null : data.folder(up.parentFolderId)) {
                if (up.id == folder.id) return Reply.error(422, "A folder can't be put inside itself");
            }
        }
        folder.name = name;
        folder.folderType = type;
        folder.parentFolderId = parentId == 0 ? null : parentId;
        if (body.has("published") && !body.get("published").isJsonNull()) folder.published = body.get("published").getAsBoolean();
        return null;
    }

    private Reply createFolder(Request request) {
        synchronized (data) {
            Data.Folder folder = new Data.Folder();
            folder.userId = request.user.id;
            Reply error = apply(request, folder);
            if (error != null) return error;
            folder.id = data.nextId(data.folders, f -> f.id);
            data.folders.add(folder);
            return Reply.created(Views.folder(data, folder));
        }
    }

    private Reply updateFolder(Request request) {
        synchronized (data) {
            Data.Folder folder = own(request, request.pathId("id"));
            if (folder == null) return Reply.notFound("Folder");
            if (folder.isSystem) return Reply.error(403, "The favourites folder can't be changed");
            Reply error = apply(request, folder);
            return error != null ? error : Reply.ok(Views.folder(data, folder));
        }
    }

    private Reply deleteFolder(Request request) {
        synchronized (data) {
            Data.Folder folder = own(request, request.pathId("id"));
            if (folder == null) return Reply.notFound("Folder");
            if (folder.isSystem) return Reply.error(403, "The favourites folder can't be deleted");
            List<Long> gone = new ArrayList<>(List.of(folder.id));
            for (int i = 0; i < gone.size(); i++) {
                for (Data.Folder child : data.folders) {
                    if (gone.get(i).equals(child.parentFolderId)) gone.add(child.id);
                }
            }
            data.folders.removeIf(f -> gone.contains(f.id));
            data.folderItems.removeIf(item -> gone.contains(item.folderId));
            return Reply.noContent();
        }
    }

    private Reply sharedFolder(Request request) {
        Data.Folder folder = data.folder(request.pathId("id"));
        if (folder == null || !data.canSee(request.user, folder)) return Reply.notFound("Folder");
        return Reply.ok(Views.folder(data, folder));
    }

    /** For each {id, type} of materials: the user's folders that hold it, with the entry's id. */
    private Reply foldersInfo(Request request) {
        JsonArray result = new JsonArray();
        JsonElement materials = request.json().get("materials");
        for (JsonElement element : materials == null || !materials.isJsonArray() ? new JsonArray() : materials.getAsJsonArray()) {
            JsonObject asked = element.getAsJsonObject();
            Data.Material material = data.material(asked.get("id").getAsLong(), asked.get("type").getAsString());
            if (material == null) continue;
            JsonArray folders = new JsonArray();
            for (Data.FolderItem item : data.itemsOf(material)) {
                Data.Folder folder = own(request, item.folderId);
                if (folder == null) continue;
                JsonObject info = new JsonObject();
                info.addProperty("id", folder.id);
                info.addProperty("folder_type", folder.folderType);
                info.addProperty("folders_material_id", item.id);
                folders.add(info);
            }
            JsonObject json = new JsonObject();
            json.addProperty("id", material.id());
            json.addProperty("type", material.type());
            json.add("folders", folders);
            result.add(json);
        }
        return Reply.ok(result);
    }

    private static JsonObject item(Data.FolderItem item) {
        JsonObject json = new JsonObject();
        json.addProperty("id", item.id);
        json.addProperty("folder_id", item.folderId);
        json.addProperty("material_id", item.materialId);
        json.addProperty("material_type", item.materialType);
        return json;
    }

    /** Puts the material in the user's folder ({folder_id, material_id, material_type}); it is there once. */
    private Reply addToFolder(Request request) {
        JsonObject body = request.json();
        synchronized (data) {
            Data.Folder folder = body.has("folder_id") ? own(request, body.get("folder_id").getAsLong()) : null;
            if (folder == null) return Reply.notFound("Folder");
            Data.Material material = body.has("material_id") && body.has("material_type")
                    ? data.material(body.get("material_id").getAsLong(), body.get("material_type").getAsString()) : null;
            if (material == null) return Reply.error(422, "No such material");
            for (Data.FolderItem item : data.itemsOf(material)) {
                if (item.folderId == folder.id) return Reply.ok(item(item));
            }
            return Reply.created(item(put(folder, material)));
        }
    }

    private Data.FolderItem put(Data.Folder folder, Data.Material material) {
        Data.FolderItem item = new Data.FolderItem();
        item.id = data.nextId(data.folderItems, i -> i.id);
        item.folderId = folder.id;
        item.materialId = material.id();
        item.materialType = material.type();
        data.folderItems.add(item);
        return item;
    }

    private Reply removeFromFolder(Request request) {
        long id = request.pathId("id");
        synchronized (data) {
            for (Data.FolderItem item : data.folderItems) {
                if (item.id == id && own(request, item.folderId) != null) {
                    data.folderItems.remove(item);
                    return Reply.noContent();
                }
            }
        }
        return Reply.notFound("Folder entry");
    }

    /** A copy of the material, the user's own and not yet moderated, in each of the user's chosen folders. */
    private Reply copy(Request request, String type) {
        JsonObject body = request.json();
        if (!body.has("copy_from_id")) return Reply.error(422, "copy_from_id is required");
        Data.Material original = data.material(body.get("copy_from_id").getAsLong(), type);
        if (original == null) return Reply.notFound(type);
        synchronized (data) {
            List<Data.Folder> folders = new ArrayList<>();
            JsonElement ids = body.get("folder_ids");
            for (JsonElement id : ids == null || !ids.isJsonArray() ? new JsonArray() : ids.getAsJsonArray()) {
                Data.Folder folder = own(request, id.getAsLong());
                if (folder == null) return Reply.notFound("Folder " + id);
                folders.add(folder);
            }
            JsonObject record = original.record.deepCopy();
            for (String key : new String[] {"votes", "moderation_history", "accepted_at", "publishing_house_id"}) record.remove(key);
            String now = Data.now();
            record.addProperty("user_id", request.user.id);
            record.addProperty("moderation_status", "new");
            record.addProperty("is_copy", true);
            record.addProperty("view_count", 0);
            record.addProperty("created_at", now);
            record.addProperty("updated_at", now);
            Data.Material copy = data.addMaterial(record);
            folders.forEach(folder -> put(folder, copy));
            return Reply.created(Views.material(data, copy, request.user, Views.Shape.DETAIL));
        }
    }
}
