/*
 * Robolectric smoke tests of the app's start. The manifest's application boots as the main
 * foreground process, and MediaActivity shows NavigationFragment first. A page started from there
 * opens on top of it and, when finished, returns to it.
 */
package com.zaltatro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zaltatro.android.netmusic.discovery.ui.DiscoveryMainFragment;
import com.zaltatro.common.app.KGCommonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsInMainProcessAndShowsMainPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof KGApplication);
        assertEquals("com.zaltatro.android.pw", KGCommonApplication.processName);
        assertTrue(KGCommonApplication.isForeProcess());
        assertTrue(KGCommonApplication.isDexLoaded());
        assertNotNull(KGApplication.getContext());

        ActivityController<MediaActivity> controller = Robolectric.buildActivity(MediaActivity.class).setup();
        MediaActivity activity = controller.get();
        assertTrue(activity.getCurrentFragment() instanceof NavigationFragment);
        // setup drives the activity to resumed, so its first fragment must be resumed too.
        assertTrue(activity.getCurrentFragment().isResumed());
    }

    @Test
    public void startFragmentShowsThePageAndFinishReturns() {
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        DiscoveryMainFragment.start(activity.getCurrentFragment());
        // The new page appears only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentFragment() instanceof DiscoveryMainFragment);

        // finish takes effect at once, with no idle, and returns to the navigation page.
        activity.getCurrentFragment().finish();
        assertTrue(activity.getCurrentFragment() instanceof NavigationFragment);
    }
}
