/*
 * Chat model for the "pwchat" conversation list, keyed by a ChatKey and targeting the tags in
 * PwMessageModel.SUPPORTED_TAGS. It sets skin colours, registers five message plugin types and
 * forwards chat view visibility to an optional ViewStateListener. While binding an entity, it
 * posts an order event and refreshes the signed-in user's own profile. That refresh runs on an io
 * thread: it fetches the profile from the API, compares it with the stored copy, saves it when new
 * or changed, and refreshes the list adapter only after a save.
 */
package com.zaltatro.android.app.pw;

import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWUserAndRelationInfoApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.PlayWithUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDao;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserEntity;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.model.PwMessageModel;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationGameCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationPersonCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.LocalGameCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.LocalPersonCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.PWOrderPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderEvent;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PWChatPlugin extends UikitChatModel {

    /**
     * Package-private and null until setViewStateListener is called; onChatViewChanged skips the
     * callback while it is null.
     */
    ViewStateListener listener;

    public PWChatPlugin(ChatKey key) {
        super(key);
    }

    public void setViewStateListener(ViewStateListener listener){
        this.listener = listener;
    }

    public static final String PLUGIN_NAME = PWChatPlugin.class.getName();

    @Override
    public String getClassName() {
        return PLUGIN_NAME;
    }


    @Override
    public String getTitle() {
        // The same "pwchat" string is the namespace that the profile refresh in onBindEntity uses
        // for UikitMsgDao reads and writes.
        return "pwchat";
    }

    @Override
    public ArrayList<String> getTargetKeys() {
        return PwMessageModel.SUPPORTED_TAGS;
    }

    @Override
    protected void initSkinColors() {
        super.initSkinColors();
        // Slots 0 to 16 are all set: slots 4 to 10 get resolved resource colours, and every other
        // slot gets 0.
        setColor(0, 0);
        setColor(1, 0);
        setColor(2, 0);
        setColor(3, 0);
        setColor(4, resolveColor(R.color.color_f7f7fa));
        setColor(5, resolveColor(R.color.color_ebedf4));
        setColor(6, resolveColor(R.color.color_9da3b3));
        setColor(7, resolveColor(R.color.black));
        setColor(8, resolveColor(R.color.color_ebedf4));
        setColor(9, resolveColor(R.color.color_1e1f21));
        setColor(10, resolveColor(R.color.color_ff0090ff));
        setColor(11, 0);
        setColor(12, 0);
        setColor(13, 0);
        setColor(14, 0);
        setColor(15, 0);
        setColor(16, 0);
    }

    @Override
    public void onBindEntity(boolean isVisible, UikitMsgUIEntity entity, UIkitChatWindowBridge bridge) {
        // An event is posted on every bind that has a user, whoever that user is; only the profile
        // refresh below is limited to the signed-in user.
        if (entity != null && entity.getUserEntity() != null) {
            long userId = entity.getUserEntity().userId;
            PWOrderEvent event = new PWOrderEvent();
            event.pwOrderId = userId;
            EventBus.getDefault().post(event);

            if (userId == EnvironmentUtils.getUserId()) {
                Observable.just(Long.valueOf(userId))
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<Long, UserEntity>() {
                            @Override
                            public UserEntity call(Long id) {
                                UserEntity entity = null;
                                // The bound user's id is passed to the API as a string. A null
                                // response or missing data yields a null entity, which the next
                                // step turns into false.
                                PlayWithUserInfo info = PWUserAndRelationInfoApi.fetchPlayWithUser(String.valueOf(userId));
                                if (info != null && info.getData() != null) {
                                    PWUserInfo data = info.getData();
                                    // API gender 1 stays 1, API 0 becomes 2, and any other value,
                                    // such as 5, becomes 0.
                                    int gender = 0;
                                    if (data.getGender() == 1) {
                                        gender = 1;
                                    } else if (data.getGender() == 0) {
                                        gender = 2;
                                    }
                                    entity = new UserEntity(data.getUserId(), data.getName(), data.getPic(), gender);
                                }
                                return entity;
                            }
                        }).map(new Func1<UserEntity, Boolean>() {
                    @Override
                    public Boolean call(UserEntity entity) {
                        if (entity == null) {
                            return false;
                        }
                        UserEntity old = UikitMsgDao.queryUserInfo("pwchat", entity.userId);
                        if (old == null) {
                            UikitMsgDao.saveUserInfo("pwchat", userId, entity);
                            return true;
                        } else if (!TextUtils.equals(old.toString(), entity.toString())) {
                            UikitMsgDao.saveUserInfo("pwchat", userId, entity);
                            return true;
                        }
                        return false;
                    }
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            getListAdapter().refresh();
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onChatViewChanged(boolean isVisible, MainChatView view) {
        if (listener != null) {
            listener.onStateChanged(isVisible);
        }
    }

    /**
     * Implemented by whoever wants to know when the chat view's visibility changes; it receives
     * the isVisible flag passed to onChatViewChanged.
     */
    interface ViewStateListener {
        void onStateChanged(boolean isVisible);
    }

    @Override
    public void registerTypes(List<Class> list) {
        // These five classes are appended to the list the caller passes in; entries already in the
        // list are left as they are.
        list.add(PWOrderPlugin.class);
        list.add(ConversationGameCardPlugin.class);
        list.add(ConversationPersonCardPlugin.class);
        list.add(LocalGameCardPlugin.class);
        list.add(LocalPersonCardPlugin.class);
    }

    @Override
    protected boolean isNewAdapter() {
        return false;
    }
}
