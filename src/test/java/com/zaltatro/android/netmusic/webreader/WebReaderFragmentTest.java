/*
 * Robolectric tests of the web page reader against a fake backend that records each speech
 * request. open starts the fragment on a URL. load imitates the web view finishing and handing
 * back the page HTML through its JavaScript callback. The tests click the read button and poll the
 * fragment's private mCurrentState with waitFor until it reaches a given state. They check that
 * only headings and paragraphs are spoken, with an end phrase after them. They also check that
 * each clip is cached and played, that a new speed reaches the next request and is stored, and
 * that a second page is voiced from its own text.
 */
package com.zaltatro.android.netmusic.webreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zaltatro.android.R;
import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.netmusic.webreader.control.PauseState;
import com.zaltatro.android.netmusic.webreader.control.ReplayState;
import com.zaltatro.common.constant.CommonConstants;
import com.zaltatro.common.prefs.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.ReaderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class WebReaderFragmentTest {
    /**
     * Besides the article, the page carries a title, a script and a nav bar. The first test
     * expects only the h1 and the p to be spoken.
     */
    static final String PAGE_A = "<html><head><title>A</title><script>var menu = 1;</script></head><body>"
            + "<nav>Home | News</nav><article><h1>Spring</h1><p>The river wakes. Birds return!</p></article></body></html>";
    /**
     * The &amp; entity is expected to be spoken as a plain "&".
     */
    static final String PAGE_B = "<html><body><h1>Winter</h1><p>Snow &amp; ice.</p></body></html>";

    /**
     * Every data source the media player is asked to play, so each cached clip can be matched to a
     * playback.
     */
    private final Set<DataSource> played = new HashSet<>();
    private ReaderEndpoints server;

    @Before
    public void setUp() {
        BackendServer.reset();
        server = BackendServer.get(ReaderEndpoints.class);
        // Each playback reports a 200 ms duration and no preparation delay, so clips finish after
        // little looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    /**
     * Alternates 50 ms of looper time with 10 ms of real sleep, so both main-thread callbacks and
     * work on other threads can progress. It gives up with an AssertionError after 20 s of wall
     * time.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /**
     * Reads a private field by reflection, looking only at fields declared on the object's own
     * class, not its superclasses. A missing field becomes an AssertionError.
     */
    public static Object state(Object reader, String field) {
        try {
            Field f = reader.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(reader);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Texts of all speech requests, in the order the server received them.
     */
    public static List<String> spoken(ReaderEndpoints server) {
        List<String> texts = new ArrayList<>();
        for (ReaderEndpoints.Speech speech : server.speeches) {
            texts.add(speech.text);
        }
        return texts;
    }

    private WebReaderFragment open() {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("web_url", "https://news.example/spring");
        media.startFragment(WebReaderFragment.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        return (WebReaderFragment) media.getCurrentFragment();
    }

    /** The page loads and the web view hands its HTML over. */
    private static void load(WebReaderFragment reader, String url, String html) {
        android.webkit.WebView web = (android.webkit.WebView) reader.getWebView().getView();
        // Robolectric's web view loads nothing, so the test calls the client's page-finished
        // callback itself. It then feeds the HTML to the JavaScript callback registered in
        // response.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(html);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void readToEnd(WebReaderFragment reader) throws InterruptedException {
        reader.getKGCommonButtonReadWebPage().performClick();
        // ReplayState is taken as the sign that reading has run to the end of the page.
        waitFor(() -> state(reader, "mCurrentState") instanceof ReplayState);
    }

    @Test
    public void readsThePageAloudThroughMediaPlayer() throws Exception {
        WebReaderFragment reader = open();
        load(reader, "https://news.example/spring", PAGE_A);
        readToEnd(reader);

        assertEquals(List.of("Spring", "The river wakes. Birds return!", "本网页朗读结束"), spoken(server));
        assertEquals(3, played.size());
        // Three clips are expected, one per spoken text. Each must be among the played sources and
        // must begin with the byte 0xFF.
        File[] clips = new File(CommonConstants.CACHE_DIR).listFiles();
        assertEquals(3, clips.length);
        for (File clip : clips) {
            assertTrue(played.contains(DataSource.toDataSource(clip.getPath())));
            assertEquals(0xFF, Files.readAllBytes(clip.toPath())[0] & 0xFF);
        }
    }

    @Test
    public void speedChangeReachesTheNextVoiceRequest() throws Exception {
        WebReaderFragment reader = open();
        load(reader, "https://news.example/spring", PAGE_A);
        reader.getKGCommonButtonReadWebPage().performClick();
        // The test waits for PauseState before opening the speed popup, so the speed changes
        // mid-reading.
        waitFor(() -> state(reader, "mCurrentState") instanceof PauseState);

        reader.getKGCommonButtonReadSpeed().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout speeds = popup.getContentView().findViewById(R.id.linear_layout_speed_container);
        // The third entry in the speed container is expected to make later requests use speed 75
        // instead of the first request's 50, and to store index 2.
        speeds.getChildAt(2).performClick();
        waitFor(() -> state(reader, "mCurrentState") instanceof ReplayState);

        ReaderEndpoints.Speech last = server.speeches.get(server.speeches.size() - 1);
        assertEquals(75, last.speed);
        assertEquals(50, server.speeches.get(0).speed);
        assertEquals(2, SettingsStore.getInstance().getReaderSpeedIndex(1));
    }

    @Test
    public void aCachedVoiceIsUsedOnlyForItsOwnPage() throws Exception {
        WebReaderFragment reader = open();
        load(reader, "https://news.example/spring", PAGE_A);
        readToEnd(reader);
        load(reader, "https://news.example/winter", PAGE_B);
        readToEnd(reader);

        // The second page's texts must appear among the requests, so a clip cached for the first
        // page was not reused here.
        assertTrue(spoken(server).containsAll(List.of("Winter", "Snow & ice.")));
    }
}
