/*
 * A type annotation kept at run time with two int elements, id and value, each 0 when left out, so
 * reflection can read them from the class.
 */
package com.zaltatro.common.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The page id of a fragment or activity, read by the statistics.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentAnnotation {
    int id() default 0;

    int value() default 0;
}
