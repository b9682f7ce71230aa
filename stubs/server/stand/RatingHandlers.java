/*
 * Stand-in backend (stubs/server): the signed-in user's star ratings of materials: GET /cms/api/ratings
 * (resource_ids, resource_type: the user's own votes), POST /cms/api/ratings (resource_id, resource_type, rating) and
 * PATCH /cms/api/ratings/{id} (rating). Each answer carries the material's average and votes recomputed with the
 * user's vote.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.List;

public class RatingHandlers {

    private final Data data;

    public RatingHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.get("/cms/api/ratings", this::ratings);
        router.post("/cms/api/ratings", this::rate);
        router.patch("/cms/api/ratings/{id}", this::changeRating);
    }

    private JsonObject rating(Data.Vote vote) {
        JsonObject json = new JsonObject();
        json.addProperty("id", vote.id);
        json.addProperty("resource_id", vote.resourceId);
        json.addProperty("resource_type", vote.resourceType);
        Data.Material material = data.material(vote.resourceId, vote.resourceType);
        if (material != null) {
            Views.addRating(json, data.votesOf(material));
            json.add("average_rating", json.get("rating"));
        }
        json.addProperty("rating", vote.rating);
        return json;
    }

    private Reply ratings(Request request) {
        List<Long> ids = request.ids("resource_ids");
        String type = request.param("resource_type");
        JsonArray ratings = new JsonArray();
        for (long id : ids == null ? List.<Long>of() : ids) {
            Data.Vote vote = data.voteOf(request.user.id, id, type);
            if (vote != null) ratings.add(rating(vote));
        }
        return Reply.ok(ratings);
    }

    private static Integer stars(JsonObject body) {
        if (!body.has("rating") || body.get("rating").isJsonNull()) return null;
        int rating = body.get("rating").getAsInt();
        return rating >= 1 && rating <= 5 ? rating : null;
    }

    private Reply rate(Request request) {
        JsonObject body = request.json();
        Integer stars = stars(body);
        if (stars == null || !body.has("resource_id") || !body.has("resource_type")) {
            return Reply.error(422, "resource_id, resource_type and a rating of 1 to 5 are required");
        }
        Data.Material material = data.material(body.get("resource_id").getAsLong(), body.get("resource_type").getAsString());
        if (material == null) return Reply.notFound("Material");
        return Reply.created(rating(data.castVote(request.user.id, material, stars)));
    }

    private Reply changeRating(Request request) {
        Data.Vote vote = data.vote(request.pathId("id"));
        if (vote == null || vote.userId != request.user.id) return Reply.notFound("Rating");
        Integer stars = stars(request.json());
        if (stars == null) return Reply.error(422, "A rating of 1 to 5 is required");
        Data.Material material = data.material(vote.resourceId, vote.resourceType);
        if (material == null) return Reply.notFound("Material");
        return Reply.ok(rating(data.castVote(request.user.id, material, stars)));
    }
}
