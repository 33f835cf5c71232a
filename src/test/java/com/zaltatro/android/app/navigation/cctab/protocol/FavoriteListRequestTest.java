/*
 * Checks the favourite list request and the remove request against the short video endpoints,
 * where user 7 has favourited v1 and v2. Both requests report through InviteRequestManager
 * callbacks that write into the one-slot answer array. The test waits until that slot is filled,
 * so the slot must be cleared before every request. The expected results are a page with both
 * videos, then the removal of v1, then a 404 when v1 is removed a second time, with the list
 * unchanged.
 */
package com.zaltatro.android.app.navigation.cctab.protocol;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.zaltatro.common.useraccount.SignIn;
import com.zaltatro.fanxing.pro.protocol.InviteRequestManager;
import com.zaltatro.shortvideoplay.shortvideo.usercenter.entity.SvpLvOpus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import backend.ShortVideoEndpoints;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListRequestTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShortVideoEndpoints server;
    /**
     * A one-slot array lets the anonymous callbacks hand back their result: data or the "removed"
     * marker on success, an error code or message on failure.
     */
    private final Object[] answer = new Object[1];

    @Before
    public void setUp() {
        BackendServer.reset();
        server = BackendServer.get(ShortVideoEndpoints.class);
        server.addVideo("v1", 1);
        // The second argument given for v2, 2, is what the fetched list reports as that item's
        // type.
        server.addVideo("v2", 2);
        server.addFavorite(7, "v1");
        server.addFavorite(7, "v2");
    }

    private InviteRequestManager<String> removal() {
        // Clearing here, before the callback exists, keeps the wait after a later removal from
        // seeing an earlier answer.
        answer[0] = null;
        return new InviteRequestManager<String>() {
            @Override
            public void onSuccess(String data) {
                answer[0] = "removed";
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                answer[0] = errorCode;
            }
        };
    }

    @Test
    public void favouritesAreFetchedAndOneRemoved() throws Exception {
        new FavoriteListRequest(context).fetchFavorites(7, 0, 10, new InviteRequestManager<SvpLvOpus>() {
            @Override
            public void onSuccess(SvpLvOpus data) {
                answer[0] = data;
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // A failure stores the message string, so the cast to SvpLvOpus below would throw
                // instead of asserting.
                answer[0] = errorMessage;
            }
        });
        SignIn.waitFor(() -> answer[0] != null);
        SvpLvOpus page = (SvpLvOpus) answer[0];
        // Items come back in the order they were favourited, so v2 is at index 1.
        assertEquals("v2", page.list.get(1).getLvId());
        assertEquals(2, page.list.get(1).type);
        assertEquals(2, page.list.get(0).lvItemType);

        new RemoveFavoriteRequest(context).removeFavorite(7, "v1", removal());
        SignIn.waitFor(() -> answer[0] != null);
        assertEquals("removed", answer[0]);
        assertEquals(Collections.singletonList("v2"), server.favorites(7));

        new RemoveFavoriteRequest(context).removeFavorite(7, "v1", removal());
        SignIn.waitFor(() -> answer[0] != null);
        // Removing an id that is no longer a favourite fails with code 404 and leaves the stored
        // list as it was.
        assertEquals(404, answer[0]);
        assertEquals(Arrays.asList("v2"), server.favorites(7));
    }
}
