/*
 * Wraps a database Cursor so columns can be read by name and JSON text stored in string columns
 * can be turned into objects with Jackson. Column indexes go through a per-wrapper cache. Both
 * JSON readers return null when the column is null or when parsing fails, and they log the failure
 * under the SQLITE tag.
 */
package app.database.cursor;

import android.database.Cursor;
import android.database.CursorWrapper;

import app.logging.AppLogger;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JsonCursorWrapper extends CursorWrapper {
  private final Map<String, Integer> columnIndexCache = new HashMap<>();
  private final ObjectMapper objectMapper = new ObjectMapper();
  private final Cursor cursor;

  JsonCursorWrapper(Cursor cursor) {
    super(cursor);
    this.cursor = cursor;
    // The mapper leaves out null fields when writing, ignores JSON properties that the target type
    // lacks, and accepts beans that have no properties, so these cases do not throw.
    objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
  }

  <T> T readJsonValue(String columnName, JavaType javaType) {
    final String rawJson = getStringByName(columnName);
    if (rawJson == null) {
      return null;
    }

    try {
      return objectMapper.readValue(rawJson, javaType);
    } catch (IOException e) {
      // Returning null here means a caller cannot tell malformed JSON apart from a null column.
      AppLogger.warn("Failed to deserialize string: " + rawJson, e, "SQLITE");
      return null;
    }
  }

  <T> T readJsonClass(String columnName, Class<T> clazz) {
    final String rawJson = getStringByName(columnName);
    if (rawJson == null) {
      return null;
    }

    try {
      return objectMapper.readValue(rawJson, clazz);
    } catch (IOException e) {
      AppLogger.warn("Failed to deserialize string: " + rawJson, e, "SQLITE");
      return null;
    }
  }

  // Looks up column indices once per name and caches them.
  @Override
  public int getColumnIndex(String name) {
    Integer result = columnIndexCache.get(name);
    if (result == null) {
      // A missing column yields -1, and that value is cached too, so the name is not looked up
      // again.
      result = cursor.getColumnIndex(name);
      columnIndexCache.put(name, result);
    }

    return result;
  }

  public int getIntByName(String name) {
    return getInt(getColumnIndex(name));
  }

  public String getStringByName(String name) {
    return getString(getColumnIndex(name));
  }
}
