/*
 * Stand-in backend (stubs/server): one request as the handlers see it: method, path parameters, decoded query,
 * JSON or form body, and the signed-in user and profile that the router found from the token.
 */
package stand;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {

    public final HttpExchange exchange;
    public final String method;
    public final String path;
    public final Map<String, String> pathParams;
    public final Map<String, String> query = new HashMap<>();
    public final String body;
    /** The signed-in user and the profile it acts as (null on the routes open without a token). */
    public Data.User user;
    public Data.Profile profile;

    Request(HttpExchange exchange, String path, Map<String, String> pathParams) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        this.pathParams = pathParams;
        this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.putIfAbsent(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A query parameter, or null when it is absent or empty. */
    public String param(String key) {
        String value = query.get(key);
        return value == null || value.isBlank() ? null : value.trim();
    }

    public boolean flag(String key) {
        return "true".equalsIgnoreCase(param(key));
    }

    public int intParam(String key, int fallback) {
        String value = param(key);
        return value == null ? fallback : Integer.parseInt(value);
    }

    /** A comma-joined list parameter, its items trimmed; null when the parameter is absent. */
    public List<String> list(String key) {
        String value = param(key);
        if (value == null) return null;
        List<String> items = new ArrayList<>();
        for (String item : value.split(",")) {
            if (!item.isBlank()) items.add(item.trim());
        }
        return items;
    }

    public List<Long> ids(String key) {
        List<String> items = list(key);
        if (items == null) return null;
        List<Long> ids = new ArrayList<>();
        for (String item : items) ids.add(Long.parseLong(item));
        return ids;
    }

    public long pathId(String name) {
        return Long.parseLong(pathParams.get(name));
    }

    /** The body as a JSON object (an empty object for an empty body). */
    public JsonObject json() {
        if (body.isBlank()) return new JsonObject();
        JsonElement element = JsonParser.parseString(body);
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** The body's fields as an HTML form sends them (application/x-www-form-urlencoded). */
    public Map<String, String> form() {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return fields;
    }

    /** A header, else the cookie of that name (the app sends its credentials either way). */
    public String credential(String header, String cookie) {
        String value = exchange.getRequestHeaders().getFirst(header);
        if (value != null && !value.isBlank()) return value.trim();
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String part : line.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(cookie)) return pair[1];
                }
            }
        }
        return null;
    }
}
