/*
 * Runtime-retained parameter annotation that carries a required string value and an encoded flag,
 * which stays false unless set explicitly.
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
public @interface EncodedValue {

	boolean encoded() default false;

	String value();
}
