/*
 * Declares a runtime-visible annotation that attaches one or more bridge names to a JavaScript
 * handler class.
 */
package app.book.content;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface JsBridgeMarkers {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @Documented
    @interface JsHandlerName {
        String[] value();
    }
}
