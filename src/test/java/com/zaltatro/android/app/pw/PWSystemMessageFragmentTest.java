/*
 * Checks that system notices already stored on the backend are listed on the system message page,
 * newest first. The test pushes two notices from an account with id 0 and opens the page through
 * PWChatHelper with -1. It waits for the adapter to hold both, then binds row 0 by hand and reads
 * its title and content. Binding straight through the adapter does not depend on which rows the
 * RecyclerView has laid out.
 */
package com.zaltatro.android.app.pw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.useraccount.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.MsgEndpoints;

import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.newProcessObserver;
import static com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest.startApp;

@RunWith(RobolectricTestRunner.class)
public class PWSystemMessageFragmentTest {
    private ActivityController<MediaActivity> app;
    private MediaActivity media;
    private Account me;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        me = BackendServer.get(AccountEndpoints.class).add("me", "Me");
        SignIn.as(me);
        newProcessObserver();
        app = startApp();
        media = app.get();
    }

    @After
    public void tearDown() {
        app.pause().stop().destroy();
    }

    @Test
    public void storedNoticesAreListedNewestFirst() throws Exception {
        // A bare account with id 0 sends the notices; it is never added through the account
        // endpoints.
        Account system = new Account();
        system.userId = 0;
        MsgEndpoints server = BackendServer.get(MsgEndpoints.class);
        // Both notices use type 5 on the pw_notification channel. The one pushed second must
        // appear first.
        server.push(system, me.userId, "pw_notification", 5, "{\"title\":\"欢迎\",\"content\":\"欢迎来到陪玩\"}");
        server.push(system, me.userId, "pw_notification", 5, "{\"title\":\"活动\",\"content\":\"周末活动开始了\"}");

        PWChatHelper.startSystemMessageFragment(media.getCurrentFragment(), -1);
        shadowOf(Looper.getMainLooper()).idle();
        PWSystemMessageFragment page = (PWSystemMessageFragment) media.getCurrentFragment();
        assertEquals("通知", page.getTitleDelegate().getTitleTextView().getText().toString());

        RecyclerView list = page.getView().findViewById(R.id.system_message_list_rv);
        SignIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The empty-state text stays hidden once rows exist.
        assertEquals(View.GONE, page.getView().findViewById(R.id.pw_empty_text).getVisibility());
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("活动", ((TextView) first.itemView.findViewById(R.id.uikit_system_msg_title)).getText().toString());
        assertEquals("周末活动开始了", ((TextView) first.itemView.findViewById(R.id.uikit_system_msg_content)).getText().toString());
    }
}
