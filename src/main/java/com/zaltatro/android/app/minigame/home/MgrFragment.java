/*
 * Builds the home in code: a row of three title views over a FrameLayout that holds one child
 * fragment per tab. select creates each tab fragment on its first use, keeps it in the child
 * fragment manager under the tag "tab" plus its index, and afterwards only hides and shows it. The
 * container id and the selected index are saved and read back, so after a restore the child
 * fragments found by tag land in a container with the same id, and the same tab is shown again.
 */
package com.zaltatro.android.app.minigame.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.minigame.home.tab.BaseTabFragment;
import com.zaltatro.android.app.minigame.home.tab.square.RechargeFragment;
import com.zaltatro.android.app.minigame.home.tab.square.SquareFragment;
import com.zaltatro.android.common.delegate.DelegateFragment;

/**
 * The mini-game home: tabs for the square, the moments of the users followed, and the coin
 * account, one shown at a time.
 */
public class MgrFragment extends DelegateFragment {
    /**
     * Tab titles; their order fixes the index that createTab and select use, where index 2 is the
     * recharge tab.
     */
    private static final String[] TITLES = {"广场", "关注", "充值"};

    /** What a tab may tell the home. */
    public interface TabListener {
    }

    /**
     * Tab fragments by index, filled lazily by select, either from the fragment manager or from
     * createTab; tabViews holds the matching title views, which select colours.
     */
    private final BaseTabFragment[] tabs = new BaseTabFragment[TITLES.length];
    private final TextView[] tabViews = new TextView[TITLES.length];
    /**
     * The one listener handed to every tab through setTabListener, both to new tabs and to tabs
     * found again after a restore.
     */
    private final TabListener listener = new TabListener() {
    };
    /**
     * Id of the content FrameLayout; kept across restores, so the tab fragments added to it find a
     * view with the same id again.
     */
    private int containerId;
    /**
     * Stays -1 until the first select, so that first call hides no previous tab and greys no
     * title.
     */
    private int selected = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(inflater.getContext());
        // Each title gets an equal share of the bar's width through weight 1, and a click that
        // selects its index.
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            TextView tab = new TextView(inflater.getContext());
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabViews[i] = tab;
            bar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(bar);
        FrameLayout content = new FrameLayout(inflater.getContext());
        // Reuses the saved container id when there is one, so restored child fragments find the
        // view they were added to; otherwise a freshly generated id is taken.
        containerId = savedInstanceState != null
                ? savedInstanceState.getInt("container_id", View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        content.setId(containerId);
        // Height 0 with weight 1 lets the content fill whatever height the tab bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitle("小游戏");
        // Opens the saved tab after a restore, else the first; on a fresh instance selected is
        // still -1, so select runs.
        select(savedInstanceState != null ? savedInstanceState.getInt("selected_tab", 0) : 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
        // Saves 0 while no tab has been selected yet, so a restore never passes -1 to select.
        outState.putInt("selected_tab", selected < 0 ? 0 : selected);
    }

    /**
     * Index 2 gives the recharge tab; indexes 0 and 1 both give a SquareFragment, told apart by
     * tab_type 1 or 2 (index plus one), with its web view enabled.
     */
    private BaseTabFragment createTab(int index) {
        if (index == 2) {
            return new RechargeFragment();
        }
        SquareFragment square = new SquareFragment();
        Bundle args = new Bundle();
        args.putInt("tab_type", index + 1);
        square.setArguments(args);
        square.setWebEnabled(true);
        return square;
    }

    /**
     * index must lie in 0 to 2; asking again for the tab already shown does nothing, so no
     * transaction runs and onTabSelected is not called twice.
     */
    void select(int index) {
        if (index == selected) {
            return;
        }
        // After a restore the array is empty while the child fragment manager still holds the tabs
        // under their tags, so they are looked up there first and given the listener again.
        if (tabs[index] == null) {
            tabs[index] = (BaseTabFragment) getChildFragmentManager().findFragmentByTag("tab" + index);
            if (tabs[index] != null) {
                tabs[index].setTabListener(listener);
            }
        }
        // firstIn is true only when no fragment was found either way, so a restored tab is shown
        // rather than added a second time.
        boolean firstIn = tabs[index] == null;
        if (firstIn) {
            tabs[index] = createTab(index);
            tabs[index].setTabListener(listener);
        }
        android.support.v4.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The old tab is hidden in the same transaction in which the new one appears, and its
        // title turns grey.
        if (selected >= 0) {
            transaction.hide(tabs[selected]);
            tabs[selected].setUserVisibleHint(false);
            tabViews[selected].setTextColor(Color.GRAY);
        }
        if (firstIn) {
            transaction.add(containerId, tabs[index], "tab" + index);
        } else {
            transaction.show(tabs[index]);
        }
        // Runs the transaction at once, so the fragment is attached before onTabSelected is
        // called, and throws no exception when the state was already saved.
        transaction.commitNowAllowingStateLoss();
        selected = index;
        tabViews[index].setTextColor(Color.BLACK);
        tabs[index].setUserVisibleHint(true);
        // Tells the tab it is now shown, and whether it was created by this call.
        tabs[index].onTabSelected(firstIn);
    }
}
