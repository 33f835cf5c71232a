package com.zaltatro.android.common.activity;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * Base of the app's own pages (see DelegateFragment): a page of the fragment stack that the
 * mini-app router can open pages from.
 */
public class AbsBaseFragment extends AbsFrameworkFragment {
}
