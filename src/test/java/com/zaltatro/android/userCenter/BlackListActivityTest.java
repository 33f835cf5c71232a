/*
 * Drives the blacklist screen against a fake backend with kim signed in. Tests block users on the
 * server, open the activity from MediaActivity's captured intent, and wait until the list has
 * loaded. The right title text toggles between edit mode, labelled 完成, and the submit step. One
 * test makes one removal fail on purpose, and the other checks the empty state.
 */
package com.zaltatro.android.userCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.common.useraccount.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.UserCenterEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
    private Account me;
    private UserCenterEndpoints users;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        users = BackendServer.get(UserCenterEndpoints.class);
        me = BackendServer.get(AccountEndpoints.class).add("kim", "Kim");
        SignIn.as(me);
    }

    /**
     * The activity is built from the intent MediaActivity fired, because Robolectric does not
     * start it itself.
     */
    private BlackListActivity open() {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        media.startActivity(new Intent(media, BlackListActivity.class));
        return Robolectric.buildActivity(BlackListActivity.class, shadowOf(media).getNextStartedActivity()).setup().get();
    }

    /**
     * The list is measured and laid out on every call so the children match the adapter's current
     * data; only rows with a child view are searched, and a missing name throws.
     */
    private static View row(ListView list, String name) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.kg_black_item_name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aFailedRemovalStaysInTheList() throws Exception {
        Account ann = BackendServer.get(AccountEndpoints.class).add("ann", "Ann");
        Account bob = BackendServer.get(AccountEndpoints.class).add("bob", "Bob");
        users.block(me, ann);
        users.block(me, bob);
        BlackListActivity page = open();
        ListView list = page.findViewById(R.id.kg_black_listview);
        SignIn.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);

        // The right title text works as the edit toggle: the first tap enters selection mode and
        // relabels it 完成.
        TextView edit = page.getTitleDelegate().getRightTextView();
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        row(list, "Ann").performClick();
        row(list, "Bob").performClick();
        // Bob is taken off the server's blacklist behind the screen, so on submit Ann's removal
        // succeeds while Bob's is expected to fail.
        users.blacklistOf(me).remove(bob);
        // The second tap submits the selected removals.
        edit.performClick();

        // Bob stays in the list, the toast names only Ann, the toggle goes back to 删除, and the
        // server's list is empty.
        SignIn.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bob", ((UserEntity) list.getAdapter().getItem(0)).name);
        assertEquals("已将Ann移出黑名单", ShadowToast.getTextOfLatestToast());
        assertEquals("删除", edit.getText().toString());
        assertEquals(0, users.blacklistOf(me).size());
    }

    @Test
    public void anEmptyBlacklistShowsTheEmptyView() throws Exception {
        BlackListActivity page = open();
        // With nothing blocked, the empty view is shown and the edit toggle is hidden.
        SignIn.waitFor(() -> page.findViewById(R.id.kg_black_list_null).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.getTitleDelegate().getRightTextView().getVisibility());
    }
}
