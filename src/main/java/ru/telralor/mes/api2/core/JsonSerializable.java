/*
 * Implemented by types that can write themselves out as a JSONObject.
 */
package ru.telralor.mes.api2.core;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {

    JSONObject toJSON() throws JSONException;

}
