/*
 * Runtime-retained parameter annotation that holds only an encoded flag, false by default, and
 * unlike EncodedValue carries no string value.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Encoded {

	boolean encoded() default false;
}
