/*
 * Stand-in backend (stubs/server): publishers and the signed-in user's subscriptions to them: GET
 * /api/publishing_houses (is_subscribe and subscription_id for this user), GET/POST /cms/api/subscriptions and
 * DELETE /cms/api/subscriptions/{id}. Subscriptions last while the stand runs.
 */
package stand;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ChannelHandlers {

    private final Data data;

    public ChannelHandlers(Data data) {
        this.data = data;
    }

    public void register(Router router) {
        router.get("/api/publishing_houses", this::publishers);
        router.get("/cms/api/subscriptions", this::subscriptions);
        router.post("/cms/api/subscriptions", this::subscribe);
        router.delete("/cms/api/subscriptions/{id}", this::unsubscribe);
    }

    private Reply publishers(Request request) {
        JsonArray publishers = new JsonArray();
        for (Data.Publisher publisher : data.publishers) {
            JsonObject json = Views.idName(publisher.id, publisher.name);
            json.addProperty("legal_entity", publisher.legalEntity);
            Data.Subscription subscription = null;
            for (Data.Subscription own : data.subscriptionsOf(request.user.id)) {
                if (own.publishingHouseId == publisher.id) subscription = own;
            }
            json.addProperty("is_subscribe", subscription != null);
            json.addProperty("subscription_id", subscription == null ? null : subscription.id);
            publishers.add(json);
        }
        return Reply.ok(publishers);
    }

    private static JsonObject subscription(Data.Subscription subscription) {
        JsonObject json = new JsonObject();
        json.addProperty("id", subscription.id);
        json.addProperty("user_id", subscription.userId);
        json.addProperty("publishing_house_id", subscription.publishingHouseId);
        return json;
    }

    private Reply subscriptions(Request request) {
        JsonArray subscriptions = new JsonArray();
        data.subscriptionsOf(request.user.id).forEach(s -> subscriptions.add(subscription(s)));
        return Reply.ok(subscriptions);
    }

    private Reply subscribe(Request request) {
        JsonObject body = request.json();
        if (!body.has("publishing_house_id")) return Reply.error(422, "publishing_house_id is required");
        long publisherId = body.get("publishing_house_id").getAsLong();
        if (data.publisher(publisherId) == null) return Reply.notFound("Publishing house");
        return Reply.created(subscription(data.subscribe(request.user.id, publisherId)));
    }

    private Reply unsubscribe(Request request) {
        return data.unsubscribe(request.user.id, request.pathId("id")) ? Reply.noContent() : Reply.notFound("Subscription");
    }
}
