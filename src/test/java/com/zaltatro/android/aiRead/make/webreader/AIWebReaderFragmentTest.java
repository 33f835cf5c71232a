/*
 * Robolectric tests of the AI web reader. open starts the fragment in a MediaActivity with a URL
 * and a title. pageHandsOver plays the web page's side of the JavaScript bridge. Each test then
 * waits for the reader's mCurrentState to settle before it checks the sentences the fake reader
 * server was asked to speak, the stored read records and the buttons. PlaybackTestEnv is started
 * before each test and stopped after it, around the app's player.
 */
package com.zaltatro.android.aiRead.make.webreader;

import static com.zaltatro.android.netmusic.webreader.WebReaderFragmentTest.spoken;
import static com.zaltatro.android.netmusic.webreader.WebReaderFragmentTest.state;
import static com.zaltatro.android.netmusic.webreader.WebReaderFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsPromptResult;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.framework.database.airead.AIReadRecordDao;
import com.zaltatro.framework.database.audiobook.AIReadRecordBean;
import com.zaltatro.framework.service.util.PlaybackTestEnv;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.ReaderEndpoints;

@RunWith(RobolectricTestRunner.class)
public class AIWebReaderFragmentTest {
    private static final String URL = "https://news.example/spring?source=share";
    private final PlaybackTestEnv env = new PlaybackTestEnv();
    private ReaderEndpoints server;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        server = BackendServer.get(ReaderEndpoints.class);
        env.start();
        // Every media source reports a 200 ms duration and no preparation delay, so each spoken
        // clip finishes quickly.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private AIWebReaderFragment open() {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("web_url", URL);
        args.putString("web_title", "Spring");
        media.startFragment(AIWebReaderFragment.class, args);
        shadowOf(Looper.getMainLooper()).idle();
        return (AIWebReaderFragment) media.getCurrentFragment();
    }

    /** The page's part: it loads, runs the reader script and hands its HTML to the bridge (event 917). */
    private static void pageHandsOver(AIWebReaderFragment reader, String html) throws Exception {
        android.webkit.WebView web = (android.webkit.WebView) reader.getWebView().getView();
        // Reporting 60% progress prompts the fragment to load its reader script. The wait ends
        // once a loaded URL contains the superCall(917 invocation.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("superCall(917"));
        // The prompt message mimics the bridge's JSON: object "external", function superCall, and
        // args made of event 917 plus a JSON string that holds the page HTML as domStr.
        String call = new JSONObject().put("obj", "external").put("func", "superCall")
                .put("args", new JSONArray().put(917).put(new JSONObject().put("domStr", html).toString())).toString();
        // The JsPromptResult ignores its callback, because only the call's effect on the fragment
        // is checked.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, URL, call, "", new JsPromptResult(result -> { }));
    }

    @Test
    public void readsThePageAloudThroughTheAppPlayerAndKeepsARecord() throws Exception {
        AIWebReaderFragment reader = open();
        pageHandsOver(reader, "<html><body><article><h1>Spring</h1><p>The river wakes. Birds return!</p></article></body></html>");
        waitFor(() -> state(reader, "mCurrentState") instanceof PlayAllEndState);

        // The title is spoken first, the body is split after '.' and '!', and a closing phrase
        // comes last.
        assertEquals(List.of("Spring", "The river wakes.", "Birds return!", "本网页朗读结束"), spoken(server));
        List<AIReadRecordBean> records = AIReadRecordDao.queryAll();
        // Exactly one record is kept for the page, under the full URL including its query.
        assertEquals(1, records.size());
        assertEquals(URL, records.get(0).getUrl());
        // The title bar's right text is enabled once reading has finished.
        assertTrue(reader.getTitleDelegate().getRightTextView().isEnabled());
    }

    @Test
    public void aPageWithoutTextShowsTheFailedState() throws Exception {
        AIWebReaderFragment reader = open();
        // This page has no article body, only a script and a nav link, so parsing it fails.
        pageHandsOver(reader, "<html><head><script>var a = 1;</script></head><body><nav>Home</nav></body></html>");
        waitFor(() -> state(reader, "mCurrentState") instanceof FailState && ShadowToast.getLatestToast() != null);

        assertEquals("文章解析错误，请重试", ShadowToast.getTextOfLatestToast());
        // After a failure the read button can be used again, and nothing was sent to be spoken.
        assertTrue(reader.getKGCommonButtonReadWebPage().isEnabled());
        assertTrue(server.speeches.isEmpty());
    }
}
