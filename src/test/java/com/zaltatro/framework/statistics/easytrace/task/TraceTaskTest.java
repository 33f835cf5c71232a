/*
 * Starts MediaActivity, opens the discovery page and presses back, then looks among
 * StatisticsManager's pending events for a start event and a page-exit event that carry the
 * expected fields.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.netmusic.discovery.ui.DiscoveryMainFragment;
import com.zaltatro.common.statistics.core.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TraceTaskTest {

    /**
     * Returns true when any one pending event contains every given part; with no parts, any
     * pending event matches.
     */
    private static boolean recorded(String... parts) {
        List<String> pending = StatisticsManager.getInstance().getPending();
        for (String event : pending) {
            boolean all = true;
            for (String part : parts) {
                all &= event.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startAndBackKeyAreTraced() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        assertTrue(recorded("应用启动", "fo=手动", "a=11005"));

        DiscoveryMainFragment.start(activity.getCurrentFragment());
        // Lets the fragment transaction run before back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertTrue(recorded("页面退出", "svar1=返回键退出", "ehc=-1"));
    }
}
