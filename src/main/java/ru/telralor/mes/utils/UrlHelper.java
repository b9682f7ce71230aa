/*
 * Builds absolute URLs against the server configuration, adds authentication or query parameters,
 * and opens links in a viewer app, a WebActivity or a custom tab. Everything is static except
 * isNetworkAvailable, which uses the ConnectivityManager held by an instance created through
 * NetworkHelperFactory.
 */
package ru.telralor.mes.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.Map;

import customtabs.CustomTabsLauncher;
import factory.ServerConfig;
import app.content3.ProfileManager;
import session.AppSettings;
import ru.telralor.mes.R;
import ru.telralor.mes.app.App;
import ru.telralor.mes.model.Contact;
import ru.telralor.mes.web.ui.WebActivity;

@Deprecated
public class UrlHelper {
    private final ConnectivityManager connectivityManager;

    protected UrlHelper(ConnectivityManager cm) {
        connectivityManager = cm;
    }

    public static String buildAuthenticatedUrl(String backUrl, boolean isForEjd) {
        String backUrlAsParameter = Uri.encode(backUrl);
        Contact contact = ProfileManager.getCurrentProfile();
        // With no current profile the userId parameter is empty. backUrl is URL-encoded and appended
        // as the last parameter.
        String userId = contact != null ? String.valueOf(contact.getUserId()) : "";
        String profileId = String.valueOf(AppSettings.getCurrentSession().getProfileId());
        return resolveUrl("/authenticate?authToken=" + AppSettings.getCurrentSession().getAuthenticationToken() + "&profileId=" + profileId + "&userId=" + userId + "&backurl=" + backUrlAsParameter, isForEjd);
    }

    public static String resolveUrl(String url, boolean isForEjd) {
        if (!(url.startsWith("http") || url.startsWith("https") || url.startsWith("www"))) {
            ServerConfig serverConfig = App.getAppComponent().getUpdateChecker().getServerConfig();
            String protocol = isForEjd ? serverConfig.getEjdScheme() : serverConfig.getScheme();
            String hostname = isForEjd ? serverConfig.getEjdHost() : serverConfig.getHost();
            url = protocol + "://" + hostname + (url.startsWith("/") ? url : "/" + url);
        }
        return url;
    }

    public static boolean isConnected(ConnectivityManager connectivityManager) {
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as not connected.
        return netInfo != null && netInfo.isConnected();
    }

    public static void openUrl(Context context, String link) {
        if(context == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ensureHttps(link)));
        // The intent uses the trimmed https form of the link. If no app can handle it, WebActivity
        // gets the link as originally passed.
        if (intent.resolveActivity(context.getPackageManager()) != null)
            context.startActivity(intent);
        else {
            WebActivity.start(context, link, false);
        }
    }
    
    private static void launchCustomTab(Context context, String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().setToolbarColor(context.getResources().getColor(R.color.white)).build();
        CustomTabsLauncher.instance.launch(context, customTabsIntent, url);
    }
    
    public static String ensureHttps(String url) {
        url = url.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) return url;
        
        return "https://" + url;
    }
    public static String appendQuery(String baseUrl, Map<String,String> params ) {
        StringBuilder sb = new StringBuilder(baseUrl);
        if(params == null || params.isEmpty()) return sb.toString();
        
        // The separator depends on whether baseUrl already has a query. Every pair is followed by
        // "&", and setLength then removes the last one. "/p?x=1" with a=2 gives "/p?x=1&a=2". Keys
        // and values are appended as given, in the map's iteration order.
        if(baseUrl.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        for(String key: params.keySet()) {
            String val = params.get(key);
            sb.append(key);
            sb.append("=");
            sb.append(val);
            sb.append("&");
        }
        sb.setLength(sb.length()-1);
        return sb.toString();
        
    }
    public static String buildUrlWithParams( String path, Map<String,String> queryParams ) {
        // Always resolves against the non-EJD host.
        String url = resolveUrl(path ,false);
        return appendQuery(url, queryParams);
    }
    
    
    public static void openAuthenticatedInCustomTab(Context context, String path) {
        // The authenticated URL is always built for the non-EJD host before the tab is launched.
        String url = buildAuthenticatedUrl(path, false);
        launchCustomTab(context, url);
        
    }
    public static void openInCustomTab(Context context, String url) {
        launchCustomTab(context, url);
    }
    public boolean isNetworkAvailable() {
        return isConnected(connectivityManager);
    }
}
