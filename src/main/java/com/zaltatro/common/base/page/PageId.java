/*
 * A type annotation kept at run time carrying one required int id, readable by reflection.
 */
package com.zaltatro.common.base.page;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The id under which a page is reported.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageId {
    int id();
}
