/*
 * Stand-in backend (stubs/server): routes each request by method and path pattern ("/cms/api/books/{id}") to its
 * handler. A trailing slash makes no difference. Every route but the sign-in ones (open) needs the token that POST
 * /api/sessions issued, in the Auth-Token header or the auth_token cookie, else 401; the profile the user acts as
 * comes from Profile-Id (header or cookie) when it is one of the user's, else it is the user's first profile.
 */
package stand;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Router implements HttpHandler {

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private record Route(String method, String[] segments, boolean open, Handler handler) {}

    private final Data data;
    private final List<Route> routes = new ArrayList<>();

    public Router(Data data) {
        this.data = data;
    }

    public void get(String pattern, Handler handler) {
        add("GET", pattern, false, handler);
    }

    public void post(String pattern, Handler handler) {
        add("POST", pattern, false, handler);
    }

    public void put(String pattern, Handler handler) {
        add("PUT", pattern, false, handler);
    }

    public void patch(String pattern, Handler handler) {
        add("PATCH", pattern, false, handler);
    }

    public void delete(String pattern, Handler handler) {
        add("DELETE", pattern, false, handler);
    }

    /** A route that needs no token (sign-in, ping). */
    public void open(String method, String pattern, Handler handler) {
        add(method, pattern, true, handler);
    }

    private void add(String method, String pattern, boolean open, Handler handler) {
        routes.add(new Route(method, split(pattern), open, handler));
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (NumberFormatException | com.google.gson.JsonParseException | IllegalStateException e) {
            reply = Reply.error(400, "Bad request: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.status);
        send(exchange, reply);
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String[] segments = split(exchange.getRequestURI().getPath());
        boolean pathKnown = false;
        for (Route route : routes) {
            Map<String, String> params = match(route.segments, segments);
            if (params == null) continue;
            pathKnown = true;
            if (!route.method.equals(method)) continue;
            Request request = new Request(exchange, "/" + String.join("/", segments), params);
            if (!route.open && !signIn(request)) {
                return Reply.error(401, "Unauthorized: no valid token");
            }
            return route.handler.handle(request);
        }
        return pathKnown ? Reply.error(405, "Method not allowed") : Reply.notFound("Path");
    }

    private static Map<String, String> match(String[] pattern, String[] segments) {
        if (pattern.length != segments.length) return null;
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
            } else if (!pattern[i].equals(segments[i])) {
                return null;
            }
        }
        return params;
    }

    private boolean signIn(Request request) {
        Data.User user = data.sessionUser(request.credential("Auth-Token", "auth_token"));
        if (user == null || user.profiles.isEmpty()) return false;
        request.user = user;
        request.profile = user.profiles.get(0);
        String profileId = request.credential("Profile-Id", "profile_id");
        for (Data.Profile profile : user.profiles) {
            if (String.valueOf(profile.id).equals(profileId)) request.profile = profile;
        }
        return true;
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Date",
                DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
        reply.headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
        if (reply.body == null && reply.bytes == null || exchange.getRequestMethod().equals("HEAD")) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            byte[] bytes = reply.bytes;
            if (bytes == null) {
                bytes = Data.GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
