/*
 * Declares a class with no fields and no methods.
 */
package com.zaltatro.common.msgcenter.uikitmsg.utils;

public class MsgUtilsHolder {
}
