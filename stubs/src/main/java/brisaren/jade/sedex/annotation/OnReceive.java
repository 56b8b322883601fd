/*
 * Stand-in for the Jade framework's sedex annotation of the same name (the maker's framework).
 */
package brisaren.jade.sedex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnReceive {
}
