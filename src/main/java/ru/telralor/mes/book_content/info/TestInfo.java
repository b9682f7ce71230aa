/*
 * Content info for tests, adding isExam and needCheck flags read from an optional testInfo object.
 */
package ru.telralor.mes.book_content.info;

import org.json.JSONException;
import org.json.JSONObject;

public class TestInfo extends ContentInfo {

    private boolean isExam = false;
    private boolean needCheck = false;

    TestInfo(JSONObject json) throws JSONException, IllegalArgumentException {
        super(json);
        parseTestInfo(json);
    }


    /**
     * Without a testInfo object both flags stay false; with one, both keys must hold booleans or
     * getBoolean throws JSONException, which the parser reports as a field error.
     */
    private void parseTestInfo(JSONObject json) throws JSONException {
        JSONObject testInfoJsonObject = json.optJSONObject("testInfo");
        if (testInfoJsonObject == null) {
            return;
        }
        isExam = testInfoJsonObject.getBoolean("isExam");
        needCheck = testInfoJsonObject.getBoolean("needCheck");
    }

    @Override
    public boolean isTestInfo() {
        return true;
    }

    public boolean isExam() {
        return isExam;
    }

    public boolean needsCheck() {
        return needCheck;
    }
}
