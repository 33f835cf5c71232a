/*
 * Robolectric test of the page that holds the album store and concert tabs. It launches the page
 * on tab 1 from the activity's current fragment and checks that the concert child fragment is
 * shown. It then switches to the album tab and moves the store's inner pager between pages. The
 * title bar's "更多" menu is expected only on the store's third inner page, where tapping it starts
 * the AbsCopyrightFragment component. Each step is followed by a full decor layout and a looper
 * run, so fragment transactions and visibility updates have happened before the asserts.
 */
package com.zaltatro.android.netmusic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.about.AbsCopyrightFragment;
import com.zaltatro.android.concerts.ui.ConcertsMainFragment;
import com.zaltatro.android.netmusic.ablumstore.AlbumStoreMainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumConcertMainFragmentTest {

    /**
     * Lays out the whole window at 720 by 1280 and then runs posted work, so fragment transactions
     * and menu visibility changes have happened before the asserts.
     */
    private static void layout(MediaActivity media) {
        View root = media.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheAskedTabAndOffersPurchasesOnTheStoresThirdTab() {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // The last argument picks the starting tab; 1 is expected to open on the concert tab.
        AlbumConcertMainFragment.launch(media.getCurrentFragment(), null, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlbumConcertMainFragment page = (AlbumConcertMainFragment) media.getCurrentFragment();
        layout(media);
        assertEquals(1, page.getSwipeDelegate().getCurrentItem());
        // Tab fragments are looked up by tag in the page's child fragment manager, not the
        // activity's.
        assertTrue(page.getChildFragmentManager().findFragmentByTag("tab_concert") instanceof ConcertsMainFragment);

        ((ViewGroup) page.findViewById(R.id.common_swipe_tabs)).getChildAt(0).performClick();
        layout(media);
        AlbumStoreMainFragment store = (AlbumStoreMainFragment) page.getChildFragmentManager().findFragmentByTag("tab_album");
        // false switches without smooth scrolling, so the page changes at once rather than over
        // animation frames.
        store.getSwipeDelegate().setCurrentItem(2, false);
        layout(media);
        assertEquals(View.VISIBLE, menuOf(page).getVisibility());
        menuOf(page).performClick();
        assertEquals(AbsCopyrightFragment.class.getName(), shadowOf(media).getNextStartedActivity().getComponent().getClassName());

        store.getSwipeDelegate().setCurrentItem(0, false);
        layout(media);
        // Leaving the third inner page hides the menu again, which menuOf can still find because
        // it ignores visibility.
        assertEquals(View.GONE, menuOf(page).getVisibility());
    }

    /**
     * Scans the siblings of the title text for the view whose content description is "更多",
     * including hidden ones, and fails with an AssertionError if there is none.
     */
    private static View menuOf(AlbumConcertMainFragment page) {
        ViewGroup bar = (ViewGroup) page.getTitleDelegate().getTitleTextView().getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("更多".contentEquals(String.valueOf(bar.getChildAt(i).getContentDescription()))) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no menu");
    }
}
