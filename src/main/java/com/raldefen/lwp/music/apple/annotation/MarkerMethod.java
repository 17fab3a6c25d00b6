/*
 * Declares an empty annotation for methods, kept at run time so reflection can find it.
 */
package com.raldefen.lwp.music.apple.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MarkerMethod {
}
