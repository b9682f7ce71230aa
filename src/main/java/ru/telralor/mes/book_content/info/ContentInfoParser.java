/*
 * Turns an info string into a ContentInfo or TestInfo and reports every failure as a
 * ContentInfoException carrying the original string. Checks run in order: JSON syntax, then an
 * error field, then the fields themselves.
 */
package ru.telralor.mes.book_content.info;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentInfoParser {

    /**
     * Takes the error field as the message and keeps the fallback text when that field cannot be
     * read as a string.
     */
    private static ContentInfoException createError(final JSONObject json, final String jsonString) {
        String message = "Error in error JSON.";
        try {
            message = json.getString("error");
        } catch (JSONException ignored) { }
        return new ContentInfoException(message, jsonString);
    }

    public static ContentInfo parse(final String infoString, final boolean isTestIntended)
            throws ContentInfoException {
        JSONObject json;
        try {
            json = new JSONObject(infoString);
        } catch (JSONException e) {
            throw new ContentInfoException("wrong json string for content", infoString);
        }
        if (json.has("error")) {
            throw createError(json, infoString);
        }
        try {
            // A testInfo key or the caller's isTestIntended flag selects TestInfo; with the flag
            // but no testInfo key, both test flags stay false.
            return hasTestInfo(json) || isTestIntended ? new TestInfo(json) : new ContentInfo(json);
        } catch (JSONException e) {
            throw new ContentInfoException("Wrong json fields. Probably, undefined or unreadable.", infoString);
        } catch (IllegalArgumentException e) {
            throw new ContentInfoException("Wrong ContentType came from json. Enum ContentType has no such field.", infoString);
        }
    }

    private static boolean hasTestInfo(final JSONObject json) {
        return json.has("testInfo");
    }
}
