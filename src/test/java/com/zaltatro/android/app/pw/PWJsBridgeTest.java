/*
 * Exercises the native calls that a web settings page makes through the object the web fragment
 * hands to its JavaScript. setUp opens the web fragment on a settings URL. call reaches the
 * fragment's private getJsObject by reflection, invokes superCall with a code and JSON, and idles
 * the main looper so any navigation it caused has happened. Results are read in three ways: the
 * JSON string returned, the next activity started or fragment shown, and the last URL loaded into
 * the web view. The last of these is how delayed answers come back to the page.
 */
package com.zaltatro.android.app.pw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.about.AboutFragment;
import com.zaltatro.android.app.pw.bindcard.PWWithdrawBindBankFragment;
import com.zaltatro.android.app.pw.bindcard.PWunBindBankFragment;
import com.zaltatro.android.app.setting.PWParentalPatternStateActivity;
import com.zaltatro.android.app.flexowebview.AbsBaseFlexoWebFragment;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouTingWebLogic;
import com.zaltatro.android.setting.activity.SettingMsgFragment;
import com.zaltatro.android.setting.activity.privacy.PrivacySettingsActivity;
import com.zaltatro.android.userCenter.BlackListActivity;
import com.zaltatro.android.useraccount.UserAccountSettingActivity;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.useraccount.SignIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.AccountEndpoints;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PWJsBridgeTest {
    private MediaActivity media;
    private KGFelxoWebFragment page;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        SignIn.as(BackendServer.get(AccountEndpoints.class).add("kim", "Kim"));
        media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        KGFelxoWebFragment.startWebFragment(media.getCurrentFragment(), "设置", "https://h5.musicapp.example/setting", null);
        shadowOf(Looper.getMainLooper()).idle();
        page = (KGFelxoWebFragment) media.getCurrentFragment();
    }

    /** The web settings page's own call, through the object the page is given. */
    private String call(int code, String json) throws Exception {
        // getJsObject is private, so it is reached by reflection, with setAccessible lifting the
        // access check.
        java.lang.reflect.Method jsObject = KGFelxoWebFragment.class.getDeclaredMethod("getJsObject");
        jsObject.setAccessible(true);
        String answer = ((AbsBaseFlexoWebFragment.JavaWebExternal) jsObject.invoke(page)).superCall(code, json);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private JSONObject request(int type) throws Exception {
        // A settings request carries only its type number, and the answer echoes that type with a
        // status.
        return new JSONObject(call(KugouTingWebLogic.CODE_SETTING_REQUEST, "{\"type\":" + type + "}"));
    }

    private String lastLoaded() {
        // Delayed results go back to the page as a javascript: URL, so the last loaded URL shows
        // the callback.
        return shadowOf((android.webkit.WebView) page.getWebView().getView()).getLastLoadedUrl();
    }

    private String started() {
        Intent intent = shadowOf(media).getNextStartedActivity();
        // Returns null when nothing was started. getNextStartedActivity also consumes the intent,
        // so each call sees only the next one.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void eachRequestTypeOpensItsPageOrAnswers() throws Exception {
        // Types 1, 3, 4, 5 and 9 must each answer status 1 and start the class at the same index
        // in pages.
        int[] pageTypes = {1, 3, 4, 5, 9};
        Class<?>[] pages = {UserAccountSettingActivity.class, SettingMsgFragment.class, BlackListActivity.class,
                AboutFragment.class, PrivacySettingsActivity.class};
        for (int i = 0; i < pageTypes.length; i++) {
            JSONObject answer = request(pageTypes[i]);
            assertEquals(1, answer.getInt("status"));
            assertEquals(pageTypes[i], answer.getInt("type"));
            assertEquals(pages[i].getName(), started());
        }

        // Type 2 starts the youth mode state screen asynchronously. Started intents are drained
        // until one for that activity appears, and any others in between are skipped.
        JSONObject youth = request(2);
        assertEquals(2, youth.getInt("type"));
        Intent[] state = new Intent[1];
        SignIn.waitFor(() -> {
            Intent next = shadowOf(media).getNextStartedActivity();
            if (next != null && PWParentalPatternStateActivity.class.getName().equals(next.getComponent().getClassName())) {
                state[0] = next;
            }
            return state[0] != null;
        });
        // The default here is true, so reading false proves the screen was told youth mode is off.
        assertFalse(state[0].getBooleanExtra("STATUS_OPEN", true));

        // A 3 KB file is written to the external cache dir when one exists, or otherwise to the
        // internal one. Type 6 must then report the size as 3K.
        File cacheDir = media.getExternalCacheDir() != null ? media.getExternalCacheDir() : media.getCacheDir();
        File cached = new File(cacheDir, "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        assertEquals("3K", request(6).getString("cache"));
        // Type 7 clears the cache and answers later through a settingCallback call with status 1.
        // After that the file is gone and type 6 reports 0B.
        request(7);
        String done = "javascript:KgWebMobileCall.settingCallback({\"status\":1,\"type\":7})";
        SignIn.waitFor(() -> done.equals(lastLoaded()));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertEquals("0B", request(6).getString("cache"));

        // Type 8 signs the user out.
        request(8);
        assertFalse(EnvironmentUtils.isLogin());
    }

    @Test
    public void walletOpensBindOrUnbindByType() throws Exception {
        // Without a type, the bank card call opens the bind page with the given real name filled
        // in.
        call(KugouTingWebLogic.CODE_BANK_CARD, "{\"realName\":\"Kim\"}");
        assertTrue(media.getCurrentFragment() instanceof PWWithdrawBindBankFragment);
        assertEquals("Kim", ((TextView) media.getCurrentFragment().getView().findViewById(R.id.ktv_bank_user_name))
                .getText().toString());

        // With type unbind, the unbindData object reaches the unbind page, which shows its card
        // number.
        call(KugouTingWebLogic.CODE_BANK_CARD, "{\"realName\":\"Kim\",\"type\":\"unbind\",\"unbindData\":"
                + "{\"bankCardId\":\"6222020200112233\",\"bankName\":\"建设银行\",\"mobileNum\":\"138****0000\"}}");
        assertTrue(media.getCurrentFragment() instanceof PWunBindBankFragment);
        assertEquals("6222020200112233", ((TextView) media.getCurrentFragment().getView()
                .findViewById(R.id.bank_card_num_input)).getText().toString());
    }
}
