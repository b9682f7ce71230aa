/*
 * Maps a lesson stage book item to a ContentType through its content path. Any exception from the
 * lookup is printed and becomes a null result.
 */
package ru.telralor.mes.utils;

import java.util.HashMap;
import java.util.Map;

import ru.telralor.mes.api2.model.DorreTroBookItem;
import ru.telralor.mes.jni.ContentType;

public class LessonContentTypes {
    public final static Map<String, ContentType> contentTypeCache = new HashMap<>();

    public static ContentType resolveContentType(DorreTroBookItem item) {
        ContentType type = null;


        try {
            // item.getContentPath is called inside the try, so a null item also ends in a printed
            // exception and a null result.
            type = ContentType.getContentType(item.getContentPath());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }

    public static enum DorreTroType {
        CONTENT, TEST, HOMEWORK, LABORATORY, UNKNOWN;
    }
}
