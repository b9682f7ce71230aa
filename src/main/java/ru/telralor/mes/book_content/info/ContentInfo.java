/*
 * Holds the raw JSON describing a content entry plus the content types parsed from its
 * contentTypes array, and can travel through a Parcel. TestInfo extends it with test flags and
 * returns true from isTestInfo. Instances come from ContentInfoParser or from CREATOR.
 */
package ru.telralor.mes.book_content.info;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.telralor.mes.jni.ContentType;

public class ContentInfo implements Parcelable {

    protected JSONObject json;
    private List<ContentType> contentTypes = new ArrayList<ContentType>();

    /**
     * Throws JSONException when contentTypes is missing or not an array, and
     * IllegalArgumentException when a name has no matching ContentType constant; the parser turns
     * both into ContentInfoException.
     */
    protected ContentInfo(JSONObject json) throws JSONException, IllegalArgumentException {
        this.json = json;
        parseContentTypes(json);
    }

    private void parseContentTypes(JSONObject json) throws JSONException, IllegalArgumentException {
        JSONArray contentTypesJsonArray = json.getJSONArray("contentTypes");
        for (int i = 0; i < contentTypesJsonArray.length(); i++) {
            // valueOf needs the exact constant name, case included.
            ContentType contentType = ContentType.valueOf(contentTypesJsonArray.getString(i));
            contentTypes.add(contentType);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The JSON travels as text with the list after it; the Parcel constructor reads them back
        // in the same order. The last value tells CREATOR whether to rebuild a TestInfo.
        dest.writeString(json.toString());
        dest.writeList(contentTypes);
        dest.writeInt(isTestInfo() ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ContentInfo(Parcel in) {
        try {
            json = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The type list is restored from the parcel rather than parsed again from the JSON.
        contentTypes = new ArrayList<>();
        in.readList(contentTypes, List.class.getClassLoader());
    }

    public boolean hasContentType(ContentType contentType) {
        return contentTypes.contains(contentType);
    }

    /**
     * True when at least one argument is among this entry's types; calling with no arguments gives
     * false.
     */
    public boolean hasAnyContentType(ContentType... contentTypes) {
        List contentTypesList = Arrays.asList(contentTypes);
        return !Collections.disjoint(this.contentTypes, contentTypesList);
    }

    /**
     * Returns the internal list itself, so changes made by callers show up in later hasContentType
     * checks.
     */
    public List<ContentType> getContentTypes() {
        return contentTypes;
    }

    public boolean isTestInfo() {
        return false;
    }

    @Override
    public String toString() {
        return "ContentInfo{" +
                "jsonObject=" + json +
                ", contentTypes=" + contentTypes +
                '}';
    }

    public static final Parcelable.Creator<ContentInfo> CREATOR = new Parcelable.Creator<ContentInfo>() {
        @Override
        public ContentInfo createFromParcel(Parcel in) {
            ContentInfo info = new ContentInfo(in);
            // A TestInfo is parsed again from its JSON, as ContentInfoParser built it, to get back
            // its exam and check flags.
            if (in.readInt() != 0) {
                try {
                    return new TestInfo(info.json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return info;
        }

        @Override
        public ContentInfo[] newArray(int size) {
            return new ContentInfo[size];
        }
    };
}
