/*
 * The home treats every tab through this type: it sets the listener on each tab and calls
 * onTabSelected whenever one is shown; loadData does nothing unless a tab overrides it.
 */
package com.zaltatro.android.app.minigame.home.tab;

import com.zaltatro.android.app.minigame.home.MgrFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * A tab of the mini-game home ({@link MgrFragment}).
 */
public abstract class BaseTabFragment extends DelegateFragment {

    public abstract void setTabListener(MgrFragment.TabListener listener);

    /** The tab was selected; isFirstIn the first time. */
    public abstract void onTabSelected(boolean isFirstIn);

    /** Data that the host hands the tab; callBackId names the host's request. */
    public void loadData(String data, int callBackId) {
    }
}
