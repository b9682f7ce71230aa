/*
 * Turns the answer text that a test page's script hands back (the body of a JSON string literal,
 * its quotes already removed) into the plain answer text that is sent to the testing system.
 */
package encoding;

import org.json.JSONException;
import org.json.JSONTokener;

public final class AnswerEncoder {

    private AnswerEncoder() {
    }

    /**
     * Resolves the escapes of a JSON string body: {\"a\":[1,3]} becomes {"a":[1,3]}. Text that is
     * not a valid string body is returned as it came.
     */
    public static String encode(String answerTexts) {
        try {
            Object value = new JSONTokener("\"" + answerTexts + "\"").nextValue();
            return value instanceof String ? (String) value : answerTexts;
        } catch (JSONException e) {
            return answerTexts;
        }
    }
}
