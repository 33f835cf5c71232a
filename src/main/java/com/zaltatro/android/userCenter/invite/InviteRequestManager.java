/*
 * One shared instance loads the list in the background on UiWorker, writes it to the friend table,
 * then moves to 2 or 3 and tells every listener on the main thread. start is synchronized, so two
 * callers can't both begin while one request runs; state and loadedFor are volatile so getState
 * sees them from any thread. A finished load counts only for the sign-in that started it.
 */
package com.zaltatro.android.userCenter.invite;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.common.utils.ConnectionState;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.database.friend.FriendDao;
import com.zaltatro.framework.database.friend.FriendInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Loads the signed-in user's invite list from the friend server into the friend table, once for
 * all the pages that show it. State: 0 not started (or loaded for an earlier sign-in), 1 running,
 * 2 done, 3 failed; listeners hear of the end on the main thread.
 */
public class InviteRequestManager {
    private static final InviteRequestManager instance = new InviteRequestManager();

    /**
     * Copy-on-write, so finish iterates a snapshot while listeners add or remove themselves; a
     * listener already present is not added twice.
     */
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = 0;
    /** The sign-in (its token) whose list was loaded; a new sign-in loads its own. */
    private volatile String loadedFor;

    public interface StateListener {
        void onSuccess();

        void onError(Throwable throwable);
    }

    interface InviteApi {
        @GET("v1/invite/list")
        Call<ResponseBody> getList(@QueryMap Map<String, String> params);
    }

    public static InviteRequestManager getInstance() {
        return instance;
    }

    public void addListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public int getState() {
        // Example: state 2 loaded for token A while the current token is B reads as 0, telling
        // callers to start again; states 1 and 3 are returned as they are.
        return state == 2 && !TextUtils.equals(loadedFor, EnvironmentUtils.getToken()) ? 0 : state;
    }

    public void startRequest() {
        start(true);
    }

    /**
     * Uses the friends kept on the device when there are any.
     */
    public void startRequestWithoutRefresh() {
        start(false);
    }

    private synchronized void start(final boolean refresh) {
        // A running request absorbs repeat starts; every other state, done and failed included,
        // starts anew.
        if (state == 1) {
            return;
        }
        state = 1;
        // The token is taken when the load begins, so a sign-in change during the request still
        // marks the list as the earlier sign-in's.
        loadedFor = EnvironmentUtils.getToken();
        UiWorker.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without refresh the server is asked only when the table has no friends for
                    // the current user; a fetched list replaces that user's rows.
                    if (refresh || FriendDao.query(EnvironmentUtils.getUserId()).isEmpty()) {
                        FriendDao.replaceAll(fetch(), EnvironmentUtils.getUserId());
                    }
                    finish(2, null);
                } catch (Exception e) {
                    // Any exception, the codes from fetch and errors from the table alike, ends in
                    // state 3 with that exception.
                    finish(3, e);
                }
            }
        });
    }

    private List<FriendInfo> fetch() throws Exception {
        if (!EnvironmentUtils.isLogin()) {
            throw new InviteRequestException(3, "not signed in");
        }
        ResponseBody body = new Retrofit.Builder().baseUrl("https://api.example/").build().create(InviteApi.class)
                .getList(RequestParamsBuilder.create().withCommonParams()
                        .put("kugouid", EnvironmentUtils.getUserId())
                        .put("clienttoken", EnvironmentUtils.getClientToken())
                        .signBody(null).build())
                .execute().body();
        // A missing body parses as an empty object, whose absent status reads as 0 and so fails
        // with code 2.
        JSONObject result = new JSONObject(body == null ? "{}" : body.string());
        if (result.optInt("status") != 1) {
            throw new InviteRequestException(2, "refused " + result.optInt("error_code"));
        }
        List<FriendInfo> friends = new Gson().fromJson(result.getJSONArray("data").toString(),
                new TypeToken<List<FriendInfo>>() {
                }.getType());
        // An empty data array fails with code 1, so the table is never replaced by an empty list.
        if (friends.isEmpty()) {
            throw new InviteRequestException(1, "no friends");
        }
        return friends;
    }

    private void finish(final int newState, final Throwable error) {
        // The state is set before the callbacks are posted, so a listener reading getState sees
        // the outcome; a null error chooses onSuccess.
        state = newState;
        ConnectionState.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (StateListener listener : listeners) {
                    if (error == null) {
                        listener.onSuccess();
                    } else {
                        listener.onError(error);
                    }
                }
            }
        });
    }
}
