package com.zaltatro.common.useraccount.entity;

/**
 * What a first login of an account on this device sends besides its name and flag.
 */
public class LoginExtra {
}
