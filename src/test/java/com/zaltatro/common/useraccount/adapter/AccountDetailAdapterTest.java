/*
 * Checks unbinding accounts from a shared phone number through AccountDetailAdapter rows. Before
 * each test, Alice is created with the phone and signed in, and a MediaActivity is built as the
 * adapter's context. The unbind helper renders a row, clicks its unbind view, waits for the
 * confirm dialog and presses its unbind button. The test then checks the adapter's list, the
 * backend account's phone and the toast or dialog text. Views are found by walking the dialog's
 * view tree for text.
 */
package com.zaltatro.common.useraccount.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.R;
import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.common.useraccount.entity.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailAdapterTest {
    private static final String PHONE = "13800000000";
    private Account alice;
    private MediaActivity activity;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        alice = BackendServer.get(AccountEndpoints.class).add("alice", "Alice");
        // The phone is set before sign-in, so Alice is bound to it from the start.
        alice.phone = PHONE;
        SignIn.as(alice);
        activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
    }

    @Test
    public void unbindRemovesAnotherAccountButNeverTheLast() throws Exception {
        Account bob = BackendServer.get(AccountEndpoints.class).add("bob", "Bob");
        bob.phone = PHONE;
        List<AccountInfo> items = new ArrayList<>();
        items.add(new AccountInfo(alice.userId, "Alice", "", 0, 0));
        items.add(new AccountInfo(bob.userId, "Bob", "", 42, 1));
        // The same list object is handed to the adapter, so removals by the adapter show up in
        // items.
        AccountDetailAdapter adapter = new AccountDetailAdapter(activity, items, 1, PHONE, "", true);

        // Row 1 is Bob, who shares the phone; once the backend answers he is dropped from the list
        // and his phone is cleared.
        unbind(adapter, 1);
        SignIn.waitFor(() -> items.size() == 1);
        assertNull(bob.phone);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());

        // With one account left, the unbind is refused with a toast, checked right after the
        // looper idles and without waiting; the list and Alice's phone stay as they were.
        unbind(adapter, 0);
        assertEquals("解绑后无法登录任何帐号，再考虑考虑吧！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, items.size());
        assertEquals(PHONE, alice.phone);
    }

    @Test
    public void aRefusedUnbindKeepsTheAccount() throws Exception {
        // Carol has no phone set, so the backend refuses the unbind and a dialog reports it.
        Account carol = BackendServer.get(AccountEndpoints.class).add("carol", "Carol");
        List<AccountInfo> items = new ArrayList<>();
        items.add(new AccountInfo(alice.userId, "Alice", "", 0, 0));
        items.add(new AccountInfo(carol.userId, "Carol", "", 0, 0));
        AccountDetailAdapter adapter = new AccountDetailAdapter(activity, items, 1, PHONE, "", true);

        unbind(adapter, 1);
        SignIn.waitFor(() -> textOf(ShadowDialog.getLatestDialog()).contains("该帐号未绑定此手机号"));
        // A refused unbind leaves both rows in place.
        assertEquals(2, items.size());
    }

    private void unbind(AccountDetailAdapter adapter, int position) throws Exception {
        // The row is built with no recycled view and a throwaway parent.
        View row = adapter.getView(position, null, new FrameLayout(activity));
        row.findViewById(R.id.unbind).performClick();
        // The confirm dialog must be the latest dialog right after the click; its text is then
        // awaited, since it may fill in later.
        Dialog confirm = ShadowDialog.getLatestDialog();
        SignIn.waitFor(() -> textOf(confirm).contains("确认解绑"));
        button(confirm.getWindow().getDecorView(), "解绑").performClick();
        // Idling runs the work the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button button(View view, String text) {
        // contentEquals compares the text as a CharSequence, so a styled label still matches.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        // Depth-first, pre-order search that returns the first matching button, or null when none
        // matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String textOf(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // Buttons extend TextView, so their labels are included too, one line per view.
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Every TextView's text is added before its children are visited, so the output follows
        // tree order.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
