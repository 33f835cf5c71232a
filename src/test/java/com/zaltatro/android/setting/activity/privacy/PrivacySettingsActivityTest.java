/*
 * Robolectric tests of the privacy settings screen against a fake backend. setUp resets the
 * backend, adds an account and keeps its privacy record. The tests write fields of that record
 * before the screen loads and read them after the screen has sent changes. The first test enters
 * from settings with camera granted and checks the permission rows. It then opens "其他设置" as a
 * second instance of the activity, waits for the server values and toggles a switch. The second
 * test opens that mode directly, picks an option in the "个人信息" dialog and checks what is sent and
 * shown.
 */
package com.zaltatro.android.setting.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.useraccount.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.UserCenterEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PrivacySettingsActivityTest {
    private Account user;
    private UserCenterEndpoints.Privacy privacy;

    @Before
    public void setUp() {
        BackendServer.reset();
        user = BackendServer.get(AccountEndpoints.class).add("pat", "Pat");
        privacy = BackendServer.get(UserCenterEndpoints.class).privacyOf(user);
    }

    /**
     * Measures and lays the list out again on every call, so rows reflect data that arrived since
     * the last call. The 2400 px height lets every row be bound. A title with no row fails with an
     * AssertionError.
     */
    private static View row(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = list.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String action(View row) {
        return ((TextView) row.findViewById(R.id.action_text)).getText().toString();
    }

    @Test
    public void settingsThenOtherSettingsShowStatesAndSaveSwitches() throws Exception {
        SignIn.as(user);
        // Set before the screen opens so the value the screen loads is 2, which the tests expect
        // to be shown as "好友".
        privacy.userInfo = 2;
        // Camera is granted and microphone is not, so the two rows show different action texts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        media.startActivity(new Intent(media, PrivacySettingsActivity.class).putExtra("enter_type", "setting"));
        PrivacySettingsActivity settings = Robolectric.buildActivity(PrivacySettingsActivity.class,
                shadowOf(media).getNextStartedActivity()).setup().get();
        RecyclerView list = settings.findViewById(R.id.privacy_setting_recyclerview);
        assertEquals("已开启", action(row(list, "相机")));
        assertEquals("去设置", action(row(list, "麦克风")));

        // This tap starts a second PrivacySettingsActivity, which is captured and built as its own
        // controller.
        row(list, "其他设置").findViewById(R.id.action_text_layout).performClick();
        ActivityController<PrivacySettingsActivity> other = Robolectric.buildActivity(PrivacySettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        RecyclerView otherList = other.get().findViewById(R.id.privacy_setting_recyclerview);
        // The row is re-laid on each poll until the server's value has loaded and is shown.
        SignIn.waitFor(() -> "好友".equals(action(row(otherList, "个人信息"))));

        row(otherList, "推荐通讯录好友").findViewById(R.id.sub_checkbox).performClick();
        // The test expects the unchecked switch to reach the server once the screen pauses;
        // foundByOthers must keep its value of 1.
        other.pause();
        SignIn.waitFor(() -> privacy.matchFriend == 0);
        assertEquals(1, privacy.foundByOthers);
    }

    @Test
    public void onlyMeIsSentAndHidesTheRelationRow() throws Exception {
        SignIn.as(user);
        privacy.userInfo = 2;
        PrivacySettingsActivity other = Robolectric.buildActivity(PrivacySettingsActivity.class,
                new Intent().putExtra("enter_type", "privacy_setting")).setup().get();
        RecyclerView list = other.findViewById(R.id.privacy_setting_recyclerview);
        // 好友 is not the row's default, so the server's answer has arrived before the tap.
        SignIn.waitFor(() -> "好友".equals(action(row(list, "个人信息"))));
        row(list, "个人信息").findViewById(R.id.action_text_layout).performClick();
        // The option list is searched for inside the latest dialog's window. Position 2, the third
        // option, is expected to send userInfo 0 and show "仅自己".
        ListView options = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        options.performItemClick(null, 2, 2);

        SignIn.waitFor(() -> privacy.userInfo == 0);
        SignIn.waitFor(() -> "仅自己".equals(action(row(list, "个人信息"))));
        // row is expected to throw AssertionError here because the title is gone. If the row is
        // still found, the IllegalStateException fails the test instead.
        try {
            row(list, "展示我的关注和粉丝");
            throw new IllegalStateException("relation row still shown");
        } catch (AssertionError expected) {
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * if none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
