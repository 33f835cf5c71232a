/*
 * Robolectric tests of the album square protocols against a reset fake backend, with an account
 * signed in. Each call's Observable is read with toBlocking().single(), so every request finishes
 * before its assertions run. publish fills in a picture-and-text work and returns the new article
 * id. The tests then look that id up directly in the fake square.
 */
package com.zaltatro.android.albumsquare.square.content.protocol;

import static org.junit.Assert.assertEquals;

import com.zaltatro.android.albumsquare.square.entity.AlbumContentPicTextEntity;
import com.zaltatro.android.albumsquare.square.entity.AlbumContentResponse;
import com.zaltatro.common.useraccount.SignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Account;
import backend.AccountEndpoints;
import backend.AlbumSquareEndpoints;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumContentProtocolTest {
    private AlbumSquareEndpoints square;

    @Before
    public void setUp() throws Exception {
        BackendServer.reset();
        square = BackendServer.get(AlbumSquareEndpoints.class);
        SignIn.as(BackendServer.get(AccountEndpoints.class).add("amy", "Amy"));
    }

    private static String publish(String title, String topic) {
        AlbumContentPicTextEntity work = new AlbumContentPicTextEntity();
        work.title = title;
        work.desc = title + "的照片";
        work.coverFileName = "cover.jpg";
        // The ratio 0.75 is stored on the server as 75, as checked below.
        work.coverRatio = 0.75f;
        work.topic = topic;
        work.imgList = Arrays.asList("a.jpg", "b.jpg");
        return AlbumContentProtocol.publishArticle(work).toBlocking().single().data.article_id;
    }

    @Test
    public void publishBrowseSearchAndDelete() {
        String sea = publish("海边", "夏天");
        String hill = publish("山顶", "");
        AlbumContentResponse recommend = new AlbumContentProtocol().getRecommend(0).toBlocking().single();
        assertEquals(2, recommend.data.total);
        assertEquals("山顶", recommend.data.list.get(0).title);
        assertEquals(75, square.article(sea).cover_ratio);

        // A one-character query finds the topic 夏天.
        assertEquals("夏天", AlbumContentProtocol.searchTopic("夏").toBlocking().single().data.list.get(0).topic);
        // The topic id comes from the stored article, so this aggregated lookup is keyed by the
        // topic that publish created.
        assertEquals(sea, AlbumContentProtocol.getAggregatedContent(6, String.valueOf(square.article(sea).topic_id), 0, 1)
                .toBlocking().single().data.list.get(0).article_id);
        assertEquals(1, new AlbumContentProtocol().searchContentByPage(1, 4, "山").toBlocking().single().data.total);
        assertEquals("山", AlbumContentProtocol.getHotWords().toBlocking().single().data.list.get(0));

        // Deleting the user's own work answers status 1, and afterwards the opus status total
        // shows only one work left.
        assertEquals(1, AlbumContentProtocol.deleteArticle(hill).toBlocking().single().status);
        assertEquals(1, AlbumContentProtocol.getOpusStatus().toBlocking().single().data.total);
    }

    @Test
    public void othersWorksCannotBeDeleted() {
        // This article is added straight into the fake backend under another account, so the
        // signed-in user does not own it.
        String bobs = square.addArticle(BackendServer.get(AccountEndpoints.class).add("bob", "Bob"), "花").article_id;
        // Deleting someone else's work answers error code 20001 and leaves the article in place.
        assertEquals(20001, AlbumContentProtocol.deleteArticle(bobs).toBlocking().single().error_code);
        assertEquals("花", square.article(bobs).title);
    }

    @Test
    public void likesAndReportsCount() {
        String id = publish("雪", "");
        assertEquals(1, new AlbumLikeProtocol().likeContent(id, 1, false).toBlocking().single().status);
        assertEquals(1, new AlbumContentProtocol().getRecommend(0).toBlocking().single().data.list.get(0).liked);
        // Action 1 counts as one view, while action 9 is refused with status 0.
        assertEquals(1, AlbumContentProtocol.reportArticleAction(id, 1).toBlocking().single().status);
        assertEquals(1, square.article(id).view_count);
        assertEquals(0, AlbumContentProtocol.reportArticleAction(id, 9).toBlocking().single().status);

        // Video likes and video statistics are counted per video id, separately from articles.
        new AlbumLikeProtocol().likeVideo("v1", 1).toBlocking().single();
        new AlbumStatisticsProtocol().reportVideoStatistics("v1", 2).toBlocking().single();
        assertEquals(1, square.videoLikes("v1"));
        assertEquals(1, square.videoActions("v1"));
    }
}
