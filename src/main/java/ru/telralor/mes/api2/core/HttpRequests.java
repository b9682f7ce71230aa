/*
 * Builds header maps for the app's API calls. It sends GET, POST and DELETE requests through one
 * client built with 30-second settings, and PUT requests through a plain HttpURLConnection. Every
 * client call goes through checkResponse, which turns any status other than 200 into an
 * HttpException holding the response text. Headers start from defaultProperties, whose User-Id
 * comes from the current profile or else from setUserId; loadString then rewrites the credentials
 * according to the URL before the GET.
 */
package ru.telralor.mes.api2.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import app.content3.ProfileManager;

import ru.telralor.mes.app.App;
import ru.telralor.mes.model.Contact;

import api2.HttpUtils;
import api2.UrlUtils;

import app.featureconfig.DefaultFeatureConfig;

public class HttpRequests {

    public static final String PROFILE_ID = "Profile-Id";
    public static final String AUTH_TOKEN = "Auth-Token";
    /**
     * Static cached pool shared by the whole process rather than one per instance.
     */
    public static final Executor executor = Executors.newCachedThreadPool();
    public static final Locale LOCALE = Locale.ENGLISH;

    private static final int DEFAULT_TIMEOUT = 30; // sec
    private static final String CONTENT_TYPE = "Content-Type";
    protected static final String LOG_TAG = "HttpRequests";

    private final MediaType mediaTypeJson = MediaType.get("application/json; charset=utf-8");
    private final MediaType mediaTypeText = MediaType.get("text/plain; charset=utf-8");

    /**
     * Fallback used by defaultProperties only when ProfileManager has no current profile; 0 means
     * no User-Id header is sent.
     */
    private int userId;
    private final OkHttpClient client;

    public interface HttpAsyncListener {
        void onError(Exception ex);

        void onHttpError(int errorCode, String message);
    }

    public HttpRequests() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // Runs after both DEFAULT_TIMEOUT settings, so the feature config sees the builder and may
        // change it before the client is built once for this instance.
        new DefaultFeatureConfig().configure(builder);
        client = builder.build();
    }

    private void checkResponse(Response response, Map<String, String> headers, HttpUrl httpUrl) throws IOException, HttpException {
        int responseCode = response.code();
        // Only 200 passes, so 201 or 204 also throw. On failure the body is read here as data, and
        // the caller's own read of the body is reached only on success.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            String data = response.body().string();
            String errorMessage = HttpUtils.HttpHelper.parseErrorDescription(data);
            // The headers stored in the exception are the request headers the caller sent, not the
            // response's headers.
            throw new HttpException(responseCode, httpUrl.toString(), data, errorMessage, headers);
        }

    }

    protected HttpURLConnection createConnection(String url, String requestMethod, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(requestMethod);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return connection;
    }

    public HashMap<String, String> defaultProperties() {
        HashMap<String, String> properties = new HashMap<>();
        // Host is taken from the server URL in the app's server config, so it follows whichever
        // server is configured.
        properties.put("Host", App.getAppComponent().getUpdateChecker().getServerConfig().getServerUrl().getHost());
        properties.put("Accept", "application/vnd.api.v1+json");
        properties.put("Cookie", "");
        int userId;
        Contact current = ProfileManager.getCurrentProfile();
        if (current != null) {
            userId = current.getUserId();
        } else {
            userId = this.userId;
        }
        // Example: with no current profile and setUserId never called, userId stays 0 and the map
        // holds only Host, Accept and Cookie.
        if (userId != 0) {
            properties.put("User-Id", String.valueOf(userId));
        }
        return properties;
    }

    String loadString(String url, String authToken, int profileId, Map<String, String> headers) throws IOException, HttpException {
        Map<String, String> h = defaultProperties(authToken, profileId);
        // The branches are exclusive: a URL containing jersey keeps the Auth-Token and Profile-Id
        // headers and changes only Accept, even if it also starts with the API base URL.
        if (url.contains("jersey")) {
            h.put("Accept", "application/json");
        } else if (url.startsWith(App.getAppComponent().getUpdateChecker().getServerConfig().getApiBaseUrl())) {
            h.put("Accept", "application/json");
            // For the API base URL the credentials move into the cookie; for example, token abc
            // and profile 7 give auth_token=abc; profile_id=7. The separate headers are then
            // removed so the values are not sent twice.
            h.put("Cookie", "auth_token=" + authToken + "; " + "profile_id=" + profileId);
            h.remove(AUTH_TOKEN);
            h.remove(PROFILE_ID);
        }
        // Caller headers are applied last and override any default or rewritten value with the
        // same name.
        if (headers != null) {
            h.putAll(headers);
        }
        return sendGetString(url, h);
    }

    /**
     * Shares prepareRequestBuilder with POST, so it carries exactly the caller's headers, with no
     * defaults added here.
     */
    protected String sendDeleteString(String url, Map<String, String> headers) throws IOException, HttpException {
        Request request = prepareRequestBuilder(url, headers).delete().build();
        Response response = client.newCall(request).execute();
        checkResponse(response, headers, request.url());
        return response.body().string();
    }

    public String sendGetString(String url, Map<String, String> headers) throws IOException, HttpException {
        // A null or empty URL returns null without sending anything, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request request = new Request.Builder()
                .headers(Headers.of(headers))
                .url(url)
                .get()
                .build();
        Response response = client.newCall(request).execute();
        checkResponse(response, headers, request.url());
        return response.body().string();
    }

    protected String sendPostString(String url, String body, Map<String, String> headers) throws IOException, HttpException {
        MediaType type = mediaTypeText;
        // Content-Type is looked up by this exact key, and without it the body goes out as plain
        // UTF-8 text. headers must be non-null, since get is called on it directly.
        String contentType = headers.get(CONTENT_TYPE);
        if (contentType != null)
            type = MediaType.get(contentType);
        Request request = prepareRequestBuilder(url, headers)
                .post(RequestBody.create(type, body))
                .build();
        Response response = client.newCall(request).execute();
        checkResponse(response, headers, request.url());
        return response.body().string();
    }

    protected String sendPutString(String url, String body, Map<String, String> headers) throws IOException {
        String message = String.format("begin sendPutString(%s, %s, %s)", url, UrlUtils.UrlEncoder.formatProperties(headers), body);
        Log.d(LOG_TAG, message);
        // Uses HttpURLConnection instead of the shared client, so the client's timeouts and
        // feature config do not apply and checkResponse is not called. Reading the answer is left
        // to HttpUtils.readResponseBody.
        HttpURLConnection urlConnection = createConnection(url, "PUT", headers);
        urlConnection.setDoOutput(true);
        // The stream is flushed and closed before HttpUtils reads the answer, so the whole body is
        // written first.
        DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
        try {
            os.write(body.getBytes(StandardCharsets.UTF_8));
            os.flush();
        } catch (IOException e) {
            urlConnection.disconnect();
            throw e;
        } finally {
            os.close();
        }
        String answer = HttpUtils.HttpHelper.readResponseBody(urlConnection, headers);
        message = String.format("end sendPutString(%s, %s, %s)", url, UrlUtils.UrlEncoder.formatProperties(headers), body);
        Log.d(LOG_TAG, message);
        return answer;
    }

    protected HashMap<String, String> defaultProperties(String authToken) {
        HashMap<String, String> map = defaultProperties();
        // A null token adds no Auth-Token header.
        if (authToken != null) {
            map.put(AUTH_TOKEN, authToken);
        }
        return map;
    }

    protected HashMap<String, String> defaultProperties(String authToken, int profileId) {
        HashMap<String, String> properties = defaultProperties(authToken);
        // Profile-Id is always set, even when profileId is 0.
        properties.put(PROFILE_ID, String.valueOf(profileId));
        return properties;
    }

    private Request.Builder prepareRequestBuilder(String url, Map<String, String> headers) {
        return new Request.Builder()
                .url(url)
                .headers(Headers.of(headers));
    }

    /**
     * Takes effect only while ProfileManager has no current profile.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }
}
