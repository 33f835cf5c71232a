/*
 * Hosts two swipeable tabs, a record-store page and a concerts page, each an
 * AlbumConcertSubFragment child. launch stores the requested tab under "tab_key"; onViewCreated
 * reads it, sets up the title bar, builds both tabs, selects that tab, and registers on the
 * default EventBus until onDestroyView. The title-bar menu is shown only while the outer tab is 0
 * and the record-store child's own swipe delegate is on its item 2. That condition is rechecked on
 * every outer page change and on every AlbumStoreTabChangedEvent.
 */
package com.zaltatro.android.netmusic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.SwipeDelegate;
import com.zaltatro.android.common.delegate.SwipeTabCallbacks;
import com.zaltatro.android.common.delegate.TitleCallbacks;
import com.zaltatro.android.concerts.ui.ConcertsMainFragment;
import com.zaltatro.android.netmusic.ablumstore.AlbumStoreMainFragment;
import com.zaltatro.android.netmusic.ablumstore.event.AlbumStoreTabChangedEvent;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.framework.musicfees.AlbumStoreTitleHelper;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;

import de.greenrobot.event.EventBus;

@FragmentAnnotation(id = 572905437)
public class AlbumConcertMainFragment extends DelegateFragment {

    /**
     * These keys are looked up as child fragment tags on restore; index i of TAB_KEYS, TAB_TITLES
     * and subFragments always refers to the same tab.
     */
    private static final String[] TAB_KEYS = new String[]{"tab_album", "tab_concert"};
    private static final String[] TAB_TITLES = new String[]{"唱片店", "演出"};
    /**
     * Filled by getOrCreateSubFragment, with index 0 holding the record-store child and index 1
     * the concerts child; read by isTitleDisplayNeeded and onSkinAllChanged.
     */
    private AlbumConcertSubFragment[] subFragments = new AlbumConcertSubFragment[TAB_TITLES.length];

    private boolean restoredFromState = false;
    private int initialTab = 0;

    // Opens this fragment with the given tab selected initially.
    public static void launch(AbsFrameworkFragment fragment, Bundle bundle, int tabKey) {
        // A null bundle is replaced with a new one; a bundle passed in by the caller is modified
        // in place by the put below.
        if (bundle == null)
            bundle = new Bundle();

        // Any int is stored here; onViewCreated later uses it as the initial tab index for setTabs
        // and setCurrentItem.
        bundle.putInt("tab_key", tabKey);
        fragment.startFragment(AlbumConcertMainFragment.class, bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_album_concert_main_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so each created view holds one
        // registration.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        restoredFromState = savedInstanceState != null;

        loadTabKey();

        setupTitleDelegate();
        setupSwipeDelegate(savedInstanceState);

        // Register event bus and event callbacks
        EventBus.getDefault().register(this);
    }

    private void loadTabKey() {
        // Defaults to tab 0 when the arguments have no "tab_key".
        initialTab = getArguments().getInt("tab_key", 0);
    }

    private void setupSwipeDelegate(Bundle savedInstanceState) {
        enableSwipeDelegate(new SwipeTabCallbacks.OnTabChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Tracking failures are swallowed so that handlePageSelected still runs.
                try {
                    DataCollector.getInstance().trackPageSelected(this);
                } catch (Throwable e) {
                }
                handlePageSelected(position);
            }


            /**
             * Swipe delegate event callback
             */

            @Override
            public void onTabReselected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            // The menu is re-evaluated because only tab 0 can show it; statistics are then
            // recorded.
            public void handlePageSelected(int position) {
                updateTitleState();
                onTabChanged(position);
            }
        });
        getSwipeDelegate().initTabs();
        getSwipeDelegate().setTabCount(TAB_TITLES.length);

        SwipeDelegate.TabBuilder builder = new SwipeDelegate.TabBuilder();

        // Tabs are added in index order 0 then 1, matching the arrays; on restore, existing
        // children are reused instead of new instances.
        builder.addTab(getOrCreateSubFragment(savedInstanceState, 0), TAB_TITLES[0], TAB_KEYS[0]);
        builder.addTab(getOrCreateSubFragment(savedInstanceState, 1), TAB_TITLES[1], TAB_KEYS[1]);

        getSwipeDelegate().setSwipeEnabled(true);
        // initialTab goes to both setTabs and setCurrentItem, so launch(..., 1) opens on the
        // concerts tab.
        getSwipeDelegate().setTabs(builder, initialTab);
        getSwipeDelegate().setCurrentItem(initialTab, false);
    }

    /**
     * Delivered on the main thread by EventBus for each AlbumStoreTabChangedEvent; the menu is
     * rechecked because its visibility depends on the child's inner tab.
     */
    public void onEventMainThread(AlbumStoreTabChangedEvent event) {
        updateTitleState();
    }

    private void updateTitleState() {
        if (isTitleDisplayNeeded()) {
            getTitleDelegate().setMenuVisible(true);
        } else {
            getTitleDelegate().setMenuVisible(false);
        }
    }

    private boolean isTitleDisplayNeeded() {
        // All conditions must hold: the feature is enabled in AlbumStoreTitleHelper, the outer tab
        // is 0, child 0 and its swipe delegate exist, and that delegate's current item is 2. The
        // null checks keep the test false while the child or its delegate does not exist yet.
        return AlbumStoreTitleHelper.isTitleMenuEnabled() && getSwipeDelegate().getCurrentItem() == 0 && subFragments[0] != null && subFragments[0].getSwipeDelegate() != null
                && subFragments[0].getSwipeDelegate().getCurrentItem() == 2;
    }

    private void setupTitleDelegate() {
        enableTitleDelegate(null);
        getTitleDelegate().initTitleBar();

        AlbumStoreTitleHelper.bindTitleMenu(this, new TitleCallbacks.OnMenuClickListener() {
            @Override
            public void onMenuClick(View view) {
                // The click repeats the visibility check, so a click that arrives when the
                // conditions no longer hold is ignored.
                if (isTitleDisplayNeeded()) {
                    AlbumStoreTitleHelper.onTitleMenuClick(AlbumConcertMainFragment.this);
                }
            }
        });
    }

    private AlbumConcertSubFragment getOrCreateSubFragment(Bundle savedInstanceState, int index) {
        AlbumConcertSubFragment f = null;

        // An existing child with this tag is looked for only on recreation; a fresh start always
        // builds new instances.
        if (savedInstanceState != null) {
            f = (AlbumConcertSubFragment) getChildFragmentManager().findFragmentByTag(TAB_KEYS[index]);
        }

        if (f == null) {
            // Each new child gets a copy of this fragment's arguments, including "tab_key". It
            // also gets a resume-page identifier set to its tab title, with title appending
            // switched off.
            Bundle b = new Bundle(getArguments());
            switch (index) {
                case 0:
                    f = new AlbumStoreMainFragment();
                    b.putString("key_resume_page_custom_identifier", TAB_TITLES[index]);
                    b.putBoolean("key_resume_page_identifier_append_title", false);
                    f.setArguments(b);
                    break;
                case 1:
                    f = new ConcertsMainFragment();
                    b.putString("key_resume_page_custom_identifier", TAB_TITLES[index]);
                    b.putBoolean("key_resume_page_identifier_append_title", false);
                    f.setArguments(b);
                    break;
            }
        }

        // Stored for both restored and new children, so later reads see the instance actually
        // shown.
        subFragments[index] = f;

        return f;
    }

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // Skin changes are forwarded to each child so the children restyle together with the host.
        if (subFragments != null) {
            for (AlbumConcertSubFragment subFragment : subFragments) {
                subFragment.updateSkin();
            }
        }
    }

    private void onTabChanged(int position) {
        // Only selecting the record-store tab (0) is reported; tab 1 sends no event.
        if (position == 0)
            StatisticsManager.trackEvent(EasyTraceEvent2.ALBUM_STORE_TAB_SELECT);
    }

}
