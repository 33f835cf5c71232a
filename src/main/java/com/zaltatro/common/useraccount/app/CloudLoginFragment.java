/*
 * Adds no behavior to CommonBaseAccountFragment; it only exposes a page-name string and request
 * code 3 as public constants.
 */
package com.zaltatro.common.useraccount.app;

/**
 * The account-and-password login page; its check-code page answers under
 * {@link #CHECK_CODE_REQUEST}.
 */
public class CloudLoginFragment extends CommonBaseAccountFragment {
    /** The name under which a page reports its sign-in back to this page. */
    public static final String FROM_PAGE_NAME = "com.zaltatro.common.useraccount.app.CloudLoginFragment";
    public static final int CHECK_CODE_REQUEST = 3;
}
