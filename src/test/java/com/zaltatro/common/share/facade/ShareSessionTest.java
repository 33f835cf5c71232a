/*
 * Checks one share round trip through ShareSession. shareTo starts the platform's activity for a
 * result, with the access token and the payload as extras. The test then returns a result by hand
 * through onActivityResult and records the order of the handler's callbacks.
 */
package com.zaltatro.common.share.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.common.sharesdk.platform.ShareResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSessionTest {

    @Test
    public void shareCompletesThroughThePlatform() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // Records callbacks in arrival order, so the test can check that the result comes before
        // the finish.
        final List<Object> calls = new ArrayList<>();
        ShareSession session = new ShareSession("app1", activity);
        session.setToken("token1", "open1");
        session.shareTo(activity, "{\"song\":\"s1\"}", new ShareHandler() {
            @Override
            public void onFinish() {
                calls.add("finish");
            }

            @Override
            public void onResult(ShareResult result) {
                calls.add(result);
            }

            // Events are ignored; only the result and the finish are counted.
            @Override
            public void onEvent(Object data) {
            }
        });

        // The open id given to setToken is not among the extras checked.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("token1", request.intent.getStringExtra("access_token"));
        assertEquals("{\"song\":\"s1\"}", request.intent.getStringExtra("data"));
        // A code of 0 with message "ok" is expected to be read as a successful result.
        Intent answer = new Intent().putExtra("code", 0).putExtra("message", "ok");
        // The session claims the result, returning true, when given its own request code.
        assertTrue(session.onActivityResult(request.requestCode, Activity.RESULT_OK, answer));

        // Exactly two callbacks: the result first, then onFinish.
        assertEquals(2, calls.size());
        assertTrue(((ShareResult) calls.get(0)).isSuccess());
        assertEquals("finish", calls.get(1));
    }
}
