/*
 * Opens the mini game home fragment from the running app and inspects its first child, the square
 * tab, which hosts a web page inside a nested start page. A signed-out user sees a login prompt
 * and the web view loads nothing. A delete confirmed in the native dialog is passed back to the
 * page as a JavaScript call. Recreating the activity leaves exactly one tab fragment, attached to
 * a view parent. Each test resets the backend, starts the app fresh and idles the main looper
 * after every navigation so that fragment transactions complete.
 */
package com.zaltatro.android.app.minigame.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.minigame.home.tab.square.SquareFragment;
import com.zaltatro.common.msgcenter.uikitmsg.api.MsgCenterDataTest;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MgrFragmentTest {
    private MediaActivity media;

    @Before
    public void setUp() {
        BackendServer.reset();
        media = MsgCenterDataTest.startApp().get();
    }

    @Test
    public void squareAsksSignedOutUserToLogInAndLoadsNothing() {
        media.getCurrentFragment().startFragment(MgrFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        MgrFragment home = (MgrFragment) media.getCurrentFragment();
        // The square is taken as the first child in the home fragment's child manager.
        SquareFragment square = (SquareFragment) home.getChildFragmentManager().getFragments().get(0);

        View prompt = square.getView().findViewById(R.id.comm_empty_layout);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The scrollable view is the SDK web view wrapper, and its inner android.webkit.WebView is
        // what Robolectric shadows; a null last URL means no page was loaded.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) square.getScrollableView()).getView();
        assertNull(shadowOf(web).getLastLoadedUrl());

        square.getView().findViewById(R.id.comm_tv_empty_login).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started activities are drained until the login activity is found, skipping any others
        // queued before it.
        while (login != null && !KgUserLoginAndRegActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(KgUserLoginAndRegActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void confirmedMomentDeleteIsHandedToThePage() {
        media.getCurrentFragment().startFragment(MgrFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        SquareFragment square = (SquareFragment) ((MgrFragment) media.getCurrentFragment()).getChildFragmentManager().getFragments().get(0);
        com.zaltatro.android.app.flexowebview.KGFelxoWebFragment page = ((SquareFragment.SquareStartPage)
                square.getChildFragmentManager().getFragments().get(0)).getWebFragment();

        // The confirm code with id 5 only shows a native dialog; the page gets deleteMomentConfirm
        // with the same JSON only after the dialog's confirm text is clicked.
        page.new JavaWebExternal().superCall(com.zaltatro.android.app.flexowebview.KugouTingWebLogic.CODE_CONFIRM_DELETE_MOMENT, "{\"id\":5}");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, MsgCenterDataTest.clickText(dialog.getWindow().getDecorView(), "确定"));
        shadowOf(Looper.getMainLooper()).idle();

        android.webkit.WebView web = (android.webkit.WebView) page.getWebView().getView();
        assertEquals("javascript:KgWebMobileCall.deleteMomentConfirm({\"id\":5})", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void recreatedHomeKeepsOneSquareInItsContainer() {
        // A second app controller is started here, because recreate needs the controller and not
        // only the activity held in the field.
        org.robolectric.android.controller.ActivityController<MediaActivity> app = MsgCenterDataTest.startApp();
        app.get().getCurrentFragment().startFragment(MgrFragment.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        app.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        java.util.List<android.support.v4.app.Fragment> tabs = ((MgrFragment) app.get().getCurrentFragment()).getChildFragmentManager().getFragments();
        // Exactly one fragment after recreation, with its view attached to a parent, means the
        // restored tab went into the container and was not added a second time.
        assertEquals(1, tabs.size());
        assertNotNull(tabs.get(0).getView().getParent());
    }
}
