package com.zaltatro.common.useraccount.app;

/**
 * Base of the registration pages; they announce a finished registration with
 * {@link #ACTION_REGISTER_SUCCESS}.
 */
public class RegBaseFragment extends CommonBaseAccountFragment {
}
