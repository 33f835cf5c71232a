/*
 * Runtime-retained class annotation giving the message type a plugin class handles; PluginManager
 * reads it reflectively to pick plugins.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginType {
    int type();
}
