/*
 * Content info failure that logs its message on creation, plus the raw JSON when given.
 */
package ru.telralor.mes.book_content.info;

import ru.telralor.mes.app.App;

public class ContentInfoException extends Exception {

    public ContentInfoException(String message) {
        super(message);
        App.logDebugTag("Error! " + getMessage());
    }

    protected ContentInfoException(String message, String json) {
        super(message);
        App.logDebugTag("WARNING! " + getMessage() + ". Json is '" + json + "'");
    }
}
