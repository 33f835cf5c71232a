/*
 * Handles the three play-with message tags: it assigns their message types, shows system
 * notifications for incoming messages and fetches user profiles from the play-with user API. The
 * inherited currentScene decides both the notification flag and which notifications are cancelled
 * when the page changes. Messages of these tags are not saved to the database.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWUserAndRelationInfoApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.PlayWithUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UserEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitMsgHandler;
import com.zaltatro.common.msgcenter.uikitmsg.utils.text.TextSanitizer;
import com.zaltatro.common.msgcenter.utils.UikitNotificationBuilder;
import com.zaltatro.common.notify.NotificationHelper;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.BitmapLoader;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;

public class PwMessageModel extends UikitMsgHandler {


	/**
	 * Order matters: UserInfoPrefetcher stores user info for all three tags under the first one,
	 * pwchat.
	 */
	public static final ArrayList<String> SUPPORTED_TAGS = new ArrayList<String>() {
		{
			add(UikitMsg.ModelTag.pwchat);
			add(UikitMsg.ModelTag.pw_notification);
			add(UikitMsg.ModelTag.pw_order);
		}
	};

    @Override
    public ArrayList<String> getTags() {
        return SUPPORTED_TAGS;
    }

    @Override
    protected int resolveMsgType(String tag, MsgEntity entity) {
        // A system notification with uid 0 is rewritten to uid -1 on the entity itself, which also
        // stops processMsg from fetching a user for it. Chat messages get type 2 and the other
        // tags type 3.
        if (TextUtils.equals(UikitMsg.ModelTag.pw_notification, entity.tag) && entity.uid ==0) {
            entity.uid = -1;
        }
        return tag.equals(UikitMsg.ModelTag.pwchat) ? 2 : 3;
    }

    @Override
    protected void processMsg(String tag, MsgEntity entity) throws ClassNotFoundException {
        // Stops when the notification setting keyed "1" is off.
        if (!SettingsStore.getInstance().isNotifyEnabled(String.valueOf(1))) {
            return;
        }
        // Flag 4 replaces the default 7 when the current page already shows this message.
        int flag = 7;
        if (shouldShow(entity)) {
            flag = 4;
        }
        String message = extractAlertText(entity.message);
        NotificationHelper helper = NotificationHelper.getInstance();
        PlayWithUserInfo info = null;
        // Only positive uids are looked up. Otherwise the title falls back to the fixed default
        // and the icon to the bundled drawable.
        if (entity.uid >0) {
            info = PWUserAndRelationInfoApi.fetchPlayWithUser(String.valueOf(entity.uid));
        }
        Bitmap largeIcon = (info != null && info.getData() != null)
                ? NotificationHelper.loadBitmap(info.getData().getPic(), 200, 200)
                : BitmapLoader.decodeResource(R.drawable.pw_icon);
        // The class is loaded by name at runtime; if it is missing, ClassNotFoundException leaves
        // this method and no notification is shown.
        Class<?> clickListener = Class.forName("com.zaltatro.android.app.pw.PWOnNotifyClickListener");
        String notifyTitle = ((info != null && info.getData() != null) ? info.getData().getName() : "开黑陪练");

        String sanitizedMessage;
        // Uses id 1000 with the tag as key, the same pair onSceneChanged cancels. The sanitized
        // message is passed for two parameters.
        helper.showNotification(UikitNotificationBuilder.class,
                clickListener, tag, 1000,
                TextSanitizer.sanitize(notifyTitle),
                sanitizedMessage = TextSanitizer.sanitize(message),
                sanitizedMessage,
                flag, entity, largeIcon);
    }


    @Override
    public UserEntity requestUserInfo(String msgTag, long userId, int sourceType) {
        PlayWithUserInfo info = PWUserAndRelationInfoApi.fetchPlayWithUser(String.valueOf(userId));
        UserEntity userEntity = null;
        if (info != null && info.getData() !=null) {
            PWUserInfo query = info.getData();

            if (LogUtils.LOG_ENABLED) {
                LogUtils.debug("PWMsgModel", "getUserInfo() " + query);
            }
            // Maps API gender 1 to 1, 0 to 2, and any other value to 0.
            final int gender = query.getGender() == 1 ? 1 : (query.getGender() == 0 ? 2 : 0);
            userEntity = new UserEntity(query.getUserId(), TextSanitizer.sanitize(query.getName()), query.getPic(), gender);
        }
        return userEntity;
    }

	@Override
	protected boolean shouldSaveToDb() {
		return false;
	}

    @Override
    protected void onSceneChanged() {
        // Entering the web or chat page clears the notifications of all three tags.
        if (currentScene !=null && ("pw_web".equals(currentScene.getPageName()) || "pw_chat".equals(currentScene.getPageName()))) {
            NotificationHelper.getInstance().cancel(1000, UikitMsg.ModelTag.pwchat);
            NotificationHelper.getInstance().cancel(1000, UikitMsg.ModelTag.pw_notification);
            NotificationHelper.getInstance().cancel(1000, UikitMsg.ModelTag.pw_order);
        }
    }

    private boolean shouldShow(MsgEntity msg) {
        boolean shouldShow = false;
        if (currentScene != null) {
            if ("pw_web".equals(currentScene.getPageName()) || "pw_order_list".equals(currentScene.getPageName()) || "pw_notification".equals(
                    currentScene.getPageName())) {
                    shouldShow = true;

            }
            else if ("pw_chat".equals(currentScene.getPageName())) {
                // On the chat page, only chat messages from the user being chatted with count. For
                // example, target uid 42 with a pwchat message from uid 42 gives true, and from
                // uid 7 gives false.
                shouldShow = msg.tag != null && msg.tag.startsWith(UikitMsg.ModelTag.pwchat) && currentScene.getTargetUid()== msg.uid;
            }
        }
        return shouldShow;
    }
}
