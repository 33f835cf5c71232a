/*
 * Drives the youth mode screens: a state screen showing whether the mode is on, and a setting
 * screen that takes a four-digit PIN on its virtual keypad. The tests set a PIN by typing it twice
 * and turn the mode off by typing it once. They also check that a mismatched second PIN or a
 * refused request leaves the screen open, and that the mode stored on the backend is applied to
 * local settings at the next app start. next follows the intent an activity started and builds the
 * target from it, so each screen is a real activity with its own extras.
 */
package com.zaltatro.android.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.useraccount.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Account;
import backend.AccountEndpoints;
import backend.BackendServer;
import backend.PwEndpoints;

@RunWith(RobolectricTestRunner.class)
public class YouthModeTest {
    private Account user;
    private PwEndpoints server;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        user = BackendServer.get(AccountEndpoints.class).add("amy", "Amy");
        server = BackendServer.get(PwEndpoints.class);
        SignIn.as(user);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The target class is checked before building, so a wrong navigation fails here rather
        // than later.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the digits on the screen's keypad (positions 0-8 are 1-9, 10 is 0). */
    private static void type(PWParentalPatternSettingActivity setting, String pin) {
        GridView keys = ((VirtualKeyboardView) setting.findViewById(R.id.virtual_keyboard)).getGridView();
        for (char c : pin.toCharArray()) {
            // Maps digits onto grid positions: '1' through '9' go to 0 through 8 and '0' goes to
            // 10, so position 9 is never typed. For example, '4' gives 3.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, position, position);
        }
        // Advances the looper clock 200 ms after the last key, so work posted with a delay runs
        // before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String state(Activity activity) {
        return ((TextView) activity.findViewById(R.id.parental_fg_normal_pattern_state_tv)).getText().toString();
    }

    @Test
    public void setPinThenTurnOffWithWrongThenRightPin() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // false opens the state screen for the mode being off.
        PWParentalPatternStateActivity.launch(media, false);
        PWParentalPatternStateActivity closed = next(media, PWParentalPatternStateActivity.class);
        assertEquals("青少年模式未开启", state(closed));

        closed.findViewById(R.id.parental_fg_normal_pattern_switch_btn).performClick();
        PWParentalPatternSettingActivity setting = next(closed, PWParentalPatternSettingActivity.class);
        // Typing the same PIN twice confirms it.
        type(setting, "1234");
        type(setting, "1234");
        PWParentalPatternSettingActivity finalSetting = setting;
        SignIn.waitFor(finalSetting::isFinishing);
        // Turning the mode on is saved on the backend and closes both the setting screen and the
        // state screen that opened it.
        assertTrue(server.youthModeOn(user.userId));
        assertTrue(closed.isFinishing());
        // The setting screen then opens a fresh state screen that shows the mode as on.
        PWParentalPatternStateActivity open = next(setting, PWParentalPatternStateActivity.class);
        assertEquals("青少年模式已开启", state(open));

        open.findViewById(R.id.parental_fg_normal_pattern_switch_btn).performClick();
        setting = next(open, PWParentalPatternSettingActivity.class);
        // A wrong PIN when turning off shows a toast and leaves both the screen and the backend
        // state unchanged.
        type(setting, "9999");
        SignIn.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(setting.isFinishing());
        assertTrue(server.youthModeOn(user.userId));

        // The right PIN turns the mode off and closes the state screen.
        type(setting, "1234");
        PWParentalPatternSettingActivity verify = setting;
        SignIn.waitFor(verify::isFinishing);
        assertFalse(server.youthModeOn(user.userId));
        assertTrue(open.isFinishing());
    }

    @Test
    public void differentSecondPinStartsOver() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        media.startActivity(new Intent(media, PWParentalPatternSettingActivity.class));
        PWParentalPatternSettingActivity setting = next(media, PWParentalPatternSettingActivity.class);
        type(setting, "1234");
        type(setting, "4321");
        // The mismatch toast is there without any wait, and nothing reaches the backend.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        assertFalse(server.youthModeOn(user.userId));
    }

    @Test
    public void refusedTurnOnHidesTheLoadingAndKeepsTheScreen() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        media.startActivity(new Intent(media, PWParentalPatternSettingActivity.class));
        PWParentalPatternSettingActivity setting = next(media, PWParentalPatternSettingActivity.class);
        user.token = "expired"; // the session ended on the server: it refuses the request
        type(setting, "1234");
        type(setting, "1234");
        // After the refusal the loading dialog must be dismissed while the screen stays open.
        SignIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(setting.isFinishing());
        assertFalse(server.youthModeOn(user.userId));
    }

    @Test
    public void startAppliesTheCloudYouthModeInfo() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        media.startActivity(new Intent(media, PWParentalPatternSettingActivity.class));
        PWParentalPatternSettingActivity setting = next(media, PWParentalPatternSettingActivity.class);
        type(setting, "2580");
        type(setting, "2580");
        SignIn.waitFor(setting::isFinishing);

        // A second app start takes the mode from the backend and stores it as JSON under
        // young_mode_info, with youth_model 1 for on.
        Robolectric.buildActivity(MediaActivity.class).setup();
        SignIn.waitFor(() -> "{\"youth_model\":1}".equals(SettingsStore.getInstance().getString("young_mode_info", null)));
    }
}
