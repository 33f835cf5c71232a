/*
 * A type annotation kept at run time with one required title string, readable by reflection from
 * the annotated class.
 */
package com.zaltatro.common.base.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The page's name, as statistics report it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FragmentTitle {
    String title();
}
