/*
 * register fills a tag-to-callback map and, on its first call only, starts one daemon thread that
 * loops through pull, dispatch and sleep for the life of the process. The map is the only state
 * that callers and the thread share, and both touch it under the class lock.
 */
package com.zaltatro.common.msgcenter;

import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.entity.MsgCallbackStub;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.network.RequestParams;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import com.zaltatro.framework.service.ipc.message.MsgManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The message centre's receiving side: one callback per message tag, and a background loop that
 * fetches the signed-in user's new messages from the message host and hands each to the callback
 * of its tag ("tag" and "tag:groupid" both go to "tag"), after the app's message centre service
 * ("@2:@manual:MsgManager") has stored it for the pages that subscribe to it.
 */
public class MsgCallbackRegistry {
    /**
     * The sleep follows every round, whether it pulled, was skipped or failed, so rounds start at
     * least this far apart.
     */
    private static final long PULL_INTERVAL_MS = 2000;

    /**
     * Registering a tag again replaces its callback.
     */
    private static final HashMap<String, MsgCallbackStub> callbacks = new HashMap<>();
    /**
     * Never cleared, so only one loop ever starts.
     */
    private static Thread pullThread;

    public static synchronized void register(String tag, MsgCallbackStub callback) {
        callbacks.put(tag, callback);
        if (pullThread == null) {
            pullThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    pullLoop();
                }
            }, "msgcenter-pull");
            // Daemon, so this thread does not keep the process alive.
            pullThread.setDaemon(true);
            pullThread.start();
        }
    }

    private static void pullLoop() {
        // One client for the loop, so that its pulls share a connection.
        PullService service = new Retrofit.Builder()
                .baseUrl("https://msg.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PullService.class);
        while (true) {
            try {
                // A user id of zero or less skips the round, and the sleep still follows.
                if (EnvironmentUtils.getUserId() > 0) {
                    dispatch(pull(service));
                }
            } catch (Exception e) {
                // Failures of pull or dispatch are logged and the loop carries on.
                LogUtils.logError(e);
            }
            try {
                Thread.sleep(PULL_INTERVAL_MS);
            } catch (InterruptedException e) {
                // Only an interrupt during the sleep ends the loop, and pullThread stays set, so
                // register will not start another.
                return;
            }
        }
    }

    static void dispatch(List<MsgEntity> msgs) throws Exception {
        if (msgs == null || msgs.isEmpty()) {
            return;
        }
        // When the service is not found, messages are still delivered but not stored.
        MsgManager center = MsgManager.Stub.asInterface(IpcRegistry.getService("@2:@manual:MsgManager"));
        HashMap<String, List<MsgEntity>> byTag = new HashMap<>();
        for (MsgEntity msg : msgs) {
            if (center != null) {
                // Storing comes first; an exception here aborts the whole batch and reaches the
                // log in pullLoop.
                center.saveMsg(msg);
            }
            // Example: "chat:42" and "chat" both group under "chat"; a null tag groups under the
            // empty string.
            String tag = msg.tag == null ? "" : msg.tag.split(":")[0];
            List<MsgEntity> list = byTag.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                byTag.put(tag, list);
            }
            list.add(msg);
        }
        for (Map.Entry<String, List<MsgEntity>> entry : byTag.entrySet()) {
            MsgCallbackStub callback;
            // Only the lookup holds the lock; the callback runs outside it.
            synchronized (MsgCallbackRegistry.class) {
                callback = callbacks.get(entry.getKey());
            }
            if (callback != null) {
                // isOffline is always false here, and the returned int is ignored.
                callback.onMsgReceived(entry.getValue().toArray(new MsgEntity[0]), false, 0);
            }
        }
    }

    /**
     * Blocks on the pull thread; a missing body or a status other than 1 gives null, which
     * dispatch ignores.
     */
    private static List<MsgEntity> pull(PullService service) throws Exception {
        PullResult result = service
                .pull(RequestParams.create().params().put("userid", EnvironmentUtils.getUserId())
                        .setBody(null).build())
                .execute().body();
        return result != null && result.status == 1 ? result.data : null;
    }

    interface PullService {
        @POST("v3/chat/pull")
        @Headers("Host:msg.example")
        Call<PullResult> pull(@QueryMap Map<String, String> params);
    }

    static class PullResult {
        int status;
        List<MsgEntity> data;
    }
}
