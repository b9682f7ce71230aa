/*
 * Stand-in backend (stubs/server): a handler's answer: status, extra headers and a JSON body (none for 204/HEAD), or
 * bytes of a file.
 */
package stand;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {

    public final int status;
    public final JsonElement body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** A file's bytes, sent instead of a JSON body. */
    public byte[] bytes;

    private Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    public static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** Bytes of a file, with their Content-Type. */
    public static Reply bytes(int status, byte[] bytes, String contentType) {
        Reply reply = new Reply(status, null);
        reply.bytes = bytes;
        return reply.header("Content-Type", contentType);
    }

    public static Reply created(JsonElement body) {
        return new Reply(201, body);
    }

    public static Reply noContent() {
        return new Reply(204, null);
    }

    /** An error with the {"message": …} body that the app's error mapper reads. */
    public static Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Reply(status, body);
    }

    public static Reply notFound(String what) {
        return error(404, what + " not found");
    }

    public Reply header(String name, Object value) {
        headers.put(name, String.valueOf(value));
        return this;
    }
}
