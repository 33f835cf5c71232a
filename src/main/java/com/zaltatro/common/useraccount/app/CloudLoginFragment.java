package com.zaltatro.common.useraccount.app;

/**
 * The account-and-password login page; its check-code page answers under
 * {@link #CHECK_CODE_REQUEST}.
 */
public class CloudLoginFragment extends CommonBaseAccountFragment {
    public static final int CHECK_CODE_REQUEST = 3;
}
