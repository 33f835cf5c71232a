/*
 * Sends chat messages to one person or to a group and keeps a local copy of each in step with the
 * server. Every send first hands a MsgEntity, keyed by a local id from System.nanoTime(), to
 * UikitMsgDbHelper.toUikitMsgObservable. Only after that emits does it post a JSON body built from
 * SendEntity or QunSendEntity to the push service. It then updates that row: the server msgid and
 * addtime when the server accepts the message with a msgid, and send state 3 on a refused push, a
 * null response or an error. Voice messages take a longer path that fetches an upload token,
 * uploads the file and swaps in its download URL before the push. resendUI and resend delete a
 * failed row and replay its stored JSON through the same send methods, and the only shared state
 * is the static Gson instance.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.upload.UploadClient;
import com.zaltatro.common.msgcenter.upload.UploadRequest;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTagUtils;
import com.zaltatro.common.msgcenter.entity.UploadResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationGameCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationPersonCardPlugin;
import com.zaltatro.common.network.RequestParams;
import com.zaltatro.common.utils.LogUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UikitMsgSendApi {

    /**
     * Receives the outcome of resend: the server result, or null when the send, the delete or the
     * parse failed, and null for every voice resend.
     */
    public interface UikitMsgSendCallback {
        void onResult(UikitMsgSendResult result);
    }

    /**
     * Builds a msgtype 801 message carrying the edited text as alert and the peer's nickname, then
     * sends it to hisuid with hisphone as the row tag. The observable emits the server result, or
     * null after the row has been marked with state 3.
     */
    public static Observable<UikitMsgSendResult> sendAlertMessage(
            String hisphone, long hisuid, String hisnick, String edit_full
    ) {
        SendEntity.MessageEntity messageEntity = new SendEntity.MessageEntity();
        messageEntity.alert = edit_full;
        messageEntity.msgtype = 801;
        messageEntity.nickname = hisnick;
        return sendToPersonal(hisphone, hisuid, messageEntity);
    }

    /**
     * Body of a group push: tag names the group conversation, and Gson serializes message under
     * these field names. resend also parses a group row's stored JSON back into
     * QunSendEntity.MessageEntity, so renaming a field changes both the wire format and how stored
     * rows are read.
     */
    public static class QunSendEntity implements INoProguard {
        String tag;
        QunSendEntity.MessageEntity message;

        public static class MessageEntity implements INoProguard {
            private String alert;
            private String imgUrl;
            private int msgtype;
            private String nickname;

            public String getAlert() {
                return alert;
            }

            public void setAlert(String alert) {
                this.alert = alert;
            }

            public int getMsgtype() {
                return msgtype;
            }

            public void setMsgtype(int msgtype) {
                this.msgtype = msgtype;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }

    /**
     * Body of a personal push: mtag is the row tag and tuid the target user. Its MessageEntity is
     * also what each personal row stores as JSON, so the same field names serve both the wire
     * format and resend.
     */
    public static class SendEntity implements INoProguard {
        String mtag;
        long tuid;
        SendEntity.MessageEntity message;

        public static class MessageEntity implements INoProguard {
            private String alert;
            private String nickname;
            /**
             * Holds card data objects that the send methods assign directly. When resend parses
             * stored JSON back, Gson fills this Object field with generic maps and lists instead
             * of the card classes.
             */
            private Object extras;
            /**
             * sendAudioMessage fills this from its host argument. sendWithUpload hands it to the
             * upload client as the file to upload, then replaces it with the built download URL.
             */
            private String url;//音频地址
            private int msgtype;
            private int duration;

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public Object getExtras() {
                return extras;
            }

            public void setExtras(String extras) {
                this.extras = extras;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAlert() {
                return alert;
            }

            public void setAlert(String alert) {
                this.alert = alert;
            }

            public int getMsgtype() {
                return msgtype;
            }

            public void setMsgtype(int msgtype) {
                this.msgtype = msgtype;
            }
        }
    }

    interface UikitMsgPushService {

        @POST(".")
        @Headers(value = {"Host:msg.example"})
        Observable<UikitMsgSendResult> pushPersonalMessage(
                @QueryMap Map<String, String> requestParams, @Body RequestBody body
        );

        @POST("push")
        @Headers(value = {"Host:msg.example"})
        Observable<UikitMsgSendResult> pushGroupMessage(
                @QueryMap Map<String, String> requestParams, @Body RequestBody body
        );
    }

    /**
     * One instance serves every serialization and parse in this class, both on the calling thread
     * and on the io scheduler.
     */
    private static Gson gson = new Gson();

    /**
     * Sends a game card as msgtype 880, with the card data as extras and the given text as alert.
     * The row tag is fixed to pwchat rather than taken from the caller.
     */
    public static Observable<UikitMsgSendResult> sendGameCardMessage(
            long hisuid, String hisnick, String edit_full, ConversationGameCardPlugin.ConversationGameCardData data
    ) {
        SendEntity.MessageEntity messageEntity = new SendEntity.MessageEntity();
        messageEntity.alert = edit_full;
        messageEntity.extras = data;
        messageEntity.nickname = hisnick;
        messageEntity.msgtype = 880;
        return sendToPersonal("pwchat", hisuid, messageEntity);
    }


    /**
     * Works like sendGameCardMessage but for person card data. Both use msgtype 880 and tag
     * pwchat, so only the extras object differs; sharePersonCard sets its type to 102 and
     * shareGameCard sets 101.
     */
    public static Observable<UikitMsgSendResult> sendPersonCardMessage(
            long hisuid, String hisnick, String edit_full, ConversationPersonCardPlugin.ConversationPersonCardData data
    ) {
        SendEntity.MessageEntity messageEntity = new SendEntity.MessageEntity();
        messageEntity.alert = edit_full;
        messageEntity.extras = data;
        messageEntity.nickname = hisnick;
        messageEntity.msgtype = 880;
        return sendToPersonal("pwchat", hisuid, messageEntity);

    }

    /**
     * Prepares a msgtype 803 voice message: path goes into alert, host into url and timeLength
     * into duration. groupuid becomes the target user id of the personal push, and the Boolean
     * result comes from sendWithUpload.
     */
    public static Observable<Boolean> sendAudioMessage(
            String hisphone, long groupuid, String hisnick,
            String path, String host, int timeLength
    ) {
        SendEntity.MessageEntity messageEntity = new SendEntity.MessageEntity();
        messageEntity.alert = path;
        messageEntity.nickname = hisnick;
        messageEntity.url = host;
        messageEntity.duration = timeLength;
        messageEntity.msgtype = 803;
        return sendWithUpload(hisphone, groupuid, messageEntity);
    }

    /**
     * Runs one personal send: it builds the local row, waits for toUikitMsgObservable to emit,
     * pushes, then updates the row from the response. The push and the map run on the io scheduler
     * and results are observed on the main thread. Because onErrorReturn comes after observeOn, an
     * error marks the row with state 3 on the main thread and is emitted as null instead of
     * reaching onError.
     */
    private static Observable<UikitMsgSendResult> sendToPersonal(
            String hisphone, long hisuid, SendEntity.MessageEntity message
    ) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.tag = hisphone;
        msgEntity.uid = (int) hisuid;
        // Seconds, not milliseconds: for example, 12345678 ms gives an addtime of 12345.
        msgEntity.addtime = System.currentTimeMillis() / 1000;
        // Local id for this send. Every later row update in this method, whether
        // updateMessageState, updateRecord or updateSendState, finds the row by this value.
        msgEntity.msgid = System.nanoTime();
        msgEntity.msgtype = message.msgtype;
        msgEntity.groupId = -1;
        // This JSON is stored with the row and is what resend later parses back, so it must hold
        // everything needed to send again.
        msgEntity.message = gson.toJson(message);
        // msgEntity, message and hisuid are captured by the inner functions below. One push runs
        // for each item that toUikitMsgObservable emits.
        return UikitMsgDbHelper.toUikitMsgObservable(msgEntity.tag, msgEntity, -1)
                .flatMap(
                        new Func1<UikitMsgEntity, Observable<UikitMsgSendResult>>() {
                            @Override
                            public Observable<UikitMsgSendResult> call(UikitMsgEntity uikitMsgEntity) {
                                return pushPersonal(hisuid, msgEntity, message);
                            }
                        }
                )
                .map(
                        new Func1<UikitMsgSendResult, UikitMsgSendResult>() {
                            @Override
                            public UikitMsgSendResult call(UikitMsgSendResult result) {
                                if (result != null) {
                                    // Status other than 1: the local id is kept, the row is
                                    // marked failed and the server response JSON is stored with it.
                                    if (result.getStatus() != 1) {
                                        UikitMsgDbHelper.updateMessageState(
                                                msgEntity.msgid,
                                                String.valueOf(msgEntity.msgid),
                                                (int) msgEntity.addtime,
                                                new Gson().toJson(result)
                                        );
                                    } else {
                                        // Status 1 with a non-empty server msgid updates the row
                                        // with the server's msgid and addtime. Status 1 without
                                        // data or without a msgid leaves the row as it is.
                                        if (result.getData() != null) {
                                            if (!TextUtils.isEmpty(result.getData().getMsgid())) {
                                                UikitMsgDbHelper.updateRecord(
                                                        msgEntity.msgid,
                                                        result.getData().getMsgid(), result.getData().getAddtime(), ""
                                                );
                                            }
                                        }
                                    }
                                } else {
                                    // A null response also marks the row with send state 3, the
                                    // state resendUI looks for.
                                    UikitMsgDbHelper.updateSendState(msgEntity.msgid, 3);
                                }
                                // The response passes through unchanged, so subscribers see the
                                // same status and data the row was updated from.
                                return result;
                            }
                        }
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, UikitMsgSendResult>() {
                    @Override
                    public UikitMsgSendResult call(Throwable throwable) {
                        UikitMsgDbHelper.updateSendState(msgEntity.msgid, 3);
                        return null;
                    }
                });

    }

    /**
     * Group counterpart of sendToPersonal, with the same row, push and update steps. It sets no
     * uid and takes the group id from the tag through MsgTagUtils.getGroupId, and within this
     * class only resend calls it.
     */
    private static Observable<UikitMsgSendResult> sendToGroup(
            String hisphone, QunSendEntity.MessageEntity message
    ) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.tag = hisphone;
        msgEntity.addtime = System.currentTimeMillis() / 1000;
        msgEntity.msgid = System.nanoTime();
        msgEntity.msgtype = message.msgtype;
        msgEntity.groupId = MsgTagUtils.getGroupId(hisphone);
        msgEntity.message = gson.toJson(message);
        return UikitMsgDbHelper.toUikitMsgObservable(msgEntity.tag, msgEntity,
                msgEntity.groupId)
                .flatMap(
                        new Func1<UikitMsgEntity, Observable<UikitMsgSendResult>>() {
                            @Override
                            public Observable<UikitMsgSendResult> call(UikitMsgEntity uikitMsgEntity) {
                                return pushGroup(msgEntity, message);
                            }
                        }
                )
                .map(
                        new Func1<UikitMsgSendResult, UikitMsgSendResult>() {
                            @Override
                            public UikitMsgSendResult call(UikitMsgSendResult result) {
                                if (result != null) {
                                    if (result.getStatus() != 1) {
                                        UikitMsgDbHelper.updateMessageState(
                                                msgEntity.msgid,
                                                String.valueOf(msgEntity.msgid),
                                                (int) msgEntity.addtime,
                                                new Gson().toJson(result)
                                        );
                                    } else {
                                        if (result.getData() != null) {
                                            if (!TextUtils.isEmpty(result.getData().getMsgid())) {
                                                UikitMsgDbHelper.updateRecord(
                                                        msgEntity.msgid,
                                                        result.getData().getMsgid(), result.getData().getAddtime(), ""
                                                );
                                                LogUtils.log("dev sended update "
                                                        + result.getData().getMsgid() + " msg " + msgEntity.message);
                                            }
                                        }
                                    }
                                } else {
                                    UikitMsgDbHelper.updateSendState(msgEntity.msgid, 3);
                                }
                                return result;
                            }
                        }
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Func1<Throwable, UikitMsgSendResult>() {
                    @Override
                    public UikitMsgSendResult call(Throwable throwable) {
                        UikitMsgDbHelper.updateSendState(msgEntity.msgid, 3);
                        return null;
                    }
                });

    }

    /**
     * Runs the voice send as stages of one chain. The local row is handed over first, then an
     * upload token is requested and the file at message.url is uploaded. Next the download URL is
     * built and written into message, the personal push goes out, and the response becomes a
     * Boolean. Here onErrorReturn sits before subscribeOn and observeOn, so the row update on
     * error runs on the io scheduler and the null it returns arrives on the main thread.
     */
    private static Observable<Boolean> sendWithUpload(
            String hisphone, long groupuid, SendEntity.MessageEntity message
    ) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.tag = hisphone;
        msgEntity.addtime = System.currentTimeMillis() / 1000;
        msgEntity.msgid = System.nanoTime();
        // Fixed to 803 whatever message.msgtype holds, so a resent voice keeps this type.
        msgEntity.msgtype = 803;
        msgEntity.groupId = -1;
        // groupuid is the target user here, while groupId stays -1 as for the other personal rows.
        msgEntity.uid = (int) groupuid;
        msgEntity.message = gson.toJson(message);
        // The same URL serves both the token request and the upload itself.
        final String uploadUrl = UploadRequest.Urls.UPLOAD;
        final UploadRequest request = new UploadRequest();
        return UikitMsgDbHelper.toUikitMsgObservable(msgEntity.tag, msgEntity, -1)
                .map(
                        new Func1<UikitMsgEntity, String>() {
                            @Override
                            public String call(UikitMsgEntity uikitMsgEntity) {
                                // Blocks the io thread for the token request. The body of the
                                // reply is the token string handed to the next step.
                                return request.request(
                                        uploadUrl,
                                        "",
                                        "POST", 1
                                ).body;
                            }
                        }
                )
                .map(new Func1<String, UploadResult>() {

                    @Override
                    public UploadResult call(String tk) {
                        UploadResult result = null;
                        // An empty token skips the upload and passes null on, which the next step
                        // turns into the upload fail error.
                        if (!TextUtils.isEmpty(tk)) {
                            UploadClient client = new UploadClient(60000, 30000);
                            result = client.upload(message.url, uploadUrl, tk);
                        }
                        return result;
                    }
                })
                .map(new Func1<UploadResult, String>() {
                    @Override
                    public String call(UploadResult result) {
                        if (result != null && result.isSuccess()) {
                            return buildUrl(result.getInfo().getHost(), result.getInfo().getPath(), 1);
                        }
                        throw new RuntimeException("upload fail");
                    }
                })
                .map(new Func1<String, SendEntity.MessageEntity>() {
                    @Override
                    public SendEntity.MessageEntity call(String s) {
                        // Changes the captured message itself, so the JSON written back to the row
                        // after the push already holds the download URL.
                        message.setUrl(s);
                        return message;
                    }
                })
                .flatMap(new Func1<SendEntity.MessageEntity, Observable<UikitMsgSendResult>>() {
                    @Override
                    public Observable<UikitMsgSendResult> call(SendEntity.MessageEntity messageEntity) {
                        return pushPersonal(groupuid, msgEntity, messageEntity);
                    }
                })
                .map(new Func1<UikitMsgSendResult, Boolean>() {
                    @Override
                    public Boolean call(UikitMsgSendResult response) {
                        // The Boolean is updateRecord's return value when the server gave a msgid,
                        // and false otherwise.
                        if (response != null) {
                            if (response.getData() != null
                                    && !TextUtils.isEmpty(response.getData().getMsgid())) {
                                // Saves the message with its download URL. Until then the stored
                                // url is the local file, which a resend uploads again.
                                return UikitMsgDbHelper.updateRecord(
                                        msgEntity.msgid,
                                        response.getData().getMsgid(), response.getData().getAddtime(),
                                        gson.toJson(message)
                                );

                            }
                            if (response.getStatus() != 1) {
                                UikitMsgDbHelper.updateSendState(msgEntity.msgid, 3);
                            }
                        } else {
                            UikitMsgDbHelper.updateSendState(msgEntity.msgid, 3);
                        }
                        // Also reached when the response has no msgid. A refused push marks the
                        // row failed; after status 1 the row state is left unchanged.
                        return false;
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    // A failure anywhere in the chain, from the token request to the push, marks
                    // the row with state 3 and emits null instead of a Boolean.
                    @Override
                    public Boolean call(Throwable throwable) {
                        UikitMsgDbHelper.updateSendState(msgEntity.msgid, 3);
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns a game card list item into card data of type 101 and sends it to hisuid without
     * waiting. Both subscriber actions are empty, so the outcome shows only in the row updates
     * that sendToPersonal makes.
     */
    public static void shareGameCard(GameCard.DataBeanX.ListBean data, long hisuid, String hisnick) {
        ConversationGameCardPlugin.ConversationGameCardData card_data =
                new ConversationGameCardPlugin.ConversationGameCardData();
        card_data.setBzname("peiwan");
        card_data.setType(101);
        card_data.setPic(data.getGame().getPic());
        List<ConversationGameCardPlugin.ConversationGameCardData.AttrBean> attrs = new ArrayList<>();
        // Adds one AttrBean per attribute, in order. The key is the value of its first data entry,
        // so data [a, b] gives key a, and an empty or null data list leaves the key unset.
        for (int i = 0; i < data.getAttr().size(); ++i) {
            ConversationGameCardPlugin.ConversationGameCardData.AttrBean attr = new ConversationGameCardPlugin.ConversationGameCardData.AttrBean();
            attr.setName(data.getAttr().get(i).getName());
            if (data.getAttr().get(i).getData() != null && data.getAttr().get(i).getData().size() > 0) {
                attr.setKey(data.getAttr().get(i).getData().get(0).getValue());
            }
            attrs.add(attr);
        }
        card_data.setAttr(attrs);
        // The alert holds a fixed label text for the card.
        sendGameCardMessage(hisuid, hisnick, "[游戏名片]", card_data).subscribe(new Action1<UikitMsgSendResult>() {
            @Override
            public void call(UikitMsgSendResult uikitMsgSendResult) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

    }

    /**
     * Copies the profile fields of data into a type 102 person card and sends it to hisuid in the
     * same fire-and-forget way as shareGameCard.
     */
    public static void sharePersonCard(PWUserInfo data, long hisuid, String hisnick) {
        ConversationPersonCardPlugin.ConversationPersonCardData card_data =
                new ConversationPersonCardPlugin.ConversationPersonCardData();
        card_data.setBzname("peiwan");
        card_data.setType(102);

        ConversationPersonCardPlugin.ConversationPersonCardData.UserBean user =
                new ConversationPersonCardPlugin.ConversationPersonCardData.UserBean();

        user.setBirthday(data.getBirthday());
        user.setConstellation(data.getConstellation());
        user.setIs_peiwan_user(data.getIsPeiwanUser());
        user.setPic(data.getPic());
        user.setName(data.getName());
        user.setUser_id(data.getUserId());
        card_data.setUser(user);

        sendPersonCardMessage(hisuid, hisnick, "[大神名片]", card_data).subscribe(new Action1<UikitMsgSendResult>() {
            @Override
            public void call(UikitMsgSendResult uikitMsgSendResult) {

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Joins the upload's subdomain and path with a host from config, falling back to a fixed
     * default when the config value is empty. Source 2 picks the small-file host and 1 the
     * big-file host, and sendWithUpload passes only 1. Any other source leaves host empty.
     */
    private static String buildUrl(String subdomain, String path, int source) {
        String host = "";
        if (source == 2) {
            host = ConfigManager.getInstance().getString(ConfigKeys.SMALL_FILE_HOST);
            if (TextUtils.isEmpty(host))
                host = "dl-small.example";
        } else if (source == 1) {
            host = ConfigManager.getInstance().getString(ConfigKeys.BIG_FILE_HOST);
            if (TextUtils.isEmpty(host))
                host = "dl-big.example";
        }
        return "http://" + subdomain + "." + host + "/" + path;
    }

    /**
     * Posts one personal message using a new Retrofit client per call and a SendEntity carrying
     * the row tag, target uid and message. The same JSON string goes both to RequestParams.setBody
     * and into the request body, with the user id from EnvironmentUtils as the userid query key.
     */
    private static Observable<UikitMsgSendResult> pushPersonal(long tuid, MsgEntity msg, SendEntity.MessageEntity message) {
        String baseUrl = "https://msg.example/v3/chat/push/";
        if (TextUtils.isEmpty(baseUrl)) {
        }
        UikitMsgPushService service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build()
                .create(UikitMsgPushService.class);


        SendEntity sendEntity = new SendEntity();
        sendEntity.mtag = msg.tag;
        sendEntity.tuid = tuid;
        sendEntity.message = message;
        return service.pushPersonalMessage(
                RequestParams.create().params().put("userid", EnvironmentUtils.getUserId())
                        .setBody(gson.toJson(sendEntity)).build(),
                RequestBody.create(MediaType.parse("application/json"),
                        gson.toJson(sendEntity))
        );
    }

    /**
     * Group version of pushPersonal: QunSendEntity carries only the tag and message, and the call
     * goes to push under the chatroom base.
     */
    private static Observable<UikitMsgSendResult> pushGroup(MsgEntity msg, QunSendEntity.MessageEntity message) {
        UikitMsgPushService service = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl("https://msg.example/v3/chatroom/")
                .build()
                .create(UikitMsgPushService.class);


        QunSendEntity sendEntity = new QunSendEntity();
        sendEntity.tag = msg.tag;
        sendEntity.message = message;
        return service.pushGroupMessage(
                RequestParams.create().params().put("userid", EnvironmentUtils.getUserId())
                        .setBody(gson.toJson(sendEntity)).build(),
                RequestBody.create(MediaType.parse("application/json"),
                        gson.toJson(sendEntity))
        );
    }

    /**
     * Acts only on rows whose send state is 3 and whose msgtype is 801, 803 or 880, the types the
     * send methods in this class set. Any other row returns without calling the callback.
     */
    public static void resendUI(UikitMsgUIEntity uiMsg, UikitMsgSendCallback callback) {
        UikitMsgEntity msg = uiMsg.getEntity();
        //发送失败的话重新发送
        int msgType = msg.getMsgtype();
        if (msgType != 0 && msg.getSendState() == 3) {
            switch (msgType) {
                case 801:
                case 803:
                case 880:
                    resend(msg, callback);
                    break;
            }
        }
    }

    /**
     * Deletes the failed row and sends its stored message again. The resend gets a new local row
     * and a new msgid. callback gets the send result, or null if deleting or parsing fails. A
     * voice, whose upload send has no such result, gives null once it ends.
     */
    private static void resend(UikitMsgEntity msg, UikitMsgSendCallback callback) {
        // The delete, the parse and the new send all start inside map on the io scheduler. map
        // returns null, which the outer onNext ignores, while a throw from the delete or from Gson
        // reaches the outer onError, which reports null.
        Observable.just(msg.getMsgid()).subscribeOn(Schedulers.io())
                .map(new Func1<Long, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Long delaymsgid) {
                        // The failed row is removed before the new send, which writes a new row
                        // under a new nanoTime id.
                        UikitMsgDao.deleteMsg(String.valueOf(delaymsgid));
                        // A positive group uid selects the group path. The tag is rebuilt as
                        // tag:groupuid, so tag t with group uid 42 gives t:42, which sendToGroup
                        // hands to MsgTagUtils.getGroupId.
                        if (msg.getGroupuid() > 0) {
                            QunSendEntity.MessageEntity messageEntity = gson.fromJson(msg.getMessage(),
                                    QunSendEntity.MessageEntity.class);
                            sendToGroup(msg.getTag() + ":" + msg.getGroupuid(), messageEntity)
                                    .subscribe(new Action1<UikitMsgSendResult>() {
                                                   @Override
                                                   public void call(UikitMsgSendResult result) {
                                                       if (callback != null) {
                                                           callback.onResult(result);
                                                       }
                                                   }
                                               },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                }
                                            });
                        } else if (msg.getMsgtype() == 803) {
                            // A voice's stored url is still its local file, so it is uploaded
                            // again.
                            sendWithUpload(msg.getTag(), msg.getHisuid(),
                                    gson.fromJson(msg.getMessage(), SendEntity.MessageEntity.class))
                                    .subscribe(new Action1<Boolean>() {
                                                   @Override
                                                   public void call(Boolean sent) {
                                                       if (callback != null) {
                                                           callback.onResult(null);
                                                       }
                                                   }
                                               },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                }
                                            });
                        } else {
                            // Alert and card rows take the personal path. Card extras come back as
                            // generic Gson maps and are serialized again for the push.
                            SendEntity.MessageEntity messageEntity = gson.fromJson(msg.getMessage(),
                                    SendEntity.MessageEntity.class);
                            sendToPersonal(msg.getTag(), msg.getHisuid(), messageEntity)
                                    .subscribe(new Action1<UikitMsgSendResult>() {
                                                   @Override
                                                   public void call(UikitMsgSendResult result) {
                                                       if (callback != null) {
                                                           callback.onResult(result);
                                                       }
                                                   }
                                               },
                                            new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                }
                                            });
                        }
                        return null;
                    }

                }).subscribe(new Action1<Observable<Boolean>>() {
            @Override
            public void call(Observable<Boolean> observable) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }
}
