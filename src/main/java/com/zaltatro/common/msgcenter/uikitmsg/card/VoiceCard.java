/*
 * Renders a voice chat message as a bubble whose width grows with the clip length, with a duration
 * label and an animated speaker icon, and plays the clip when tapped. createViewHolder prefers a
 * holder supplied by the chat model's bottom bar and falls back to VoiceCardHolder. On bind the
 * holder uses the local file if it exists as a regular file, and otherwise the message's URL. Only
 * entity message type 803 gets a tap listener. A tap starts the icon animation and asks
 * PlaybackServiceUtil to play. VoicePlaybackCallback then keeps the animation in step with the
 * service's start and stop events for that same path.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.android.app.msgchat.utils.VoiceBubbleUtils;
import com.zaltatro.android.kuqun.player.KuqunPlayCallback;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationVoicePlugin;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LocalFile;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import java.io.File;

public class VoiceCard extends ChatViewFactory {

    private static class VoiceCardHolder extends BaseChatMessageHolder {

        TextView durationView;
        ImageView voiceIcon;

        ViewGroup bubbleView;

        VoiceCardHolder(int type, UIkitChatWindowBridge bridge) {
            super(type, bridge);
        }

        @Override
        public View createContentView(int type, LinearLayout.LayoutParams contentParams) {
            View rootView;
            // Type 2 inflates the right-hand layout and every other type inflates the left-hand
            // one. Both layouts must contain the length, image and contentBg ids looked up below.
            if (type == 2) {
                rootView = getLayoutInflater().inflate(R.layout.kg_uikit_chat_msg_voice_right_item, null);
            } else {
                rootView = getLayoutInflater().inflate(R.layout.kg_uikit_chat_msg_voice_left_item, null);
            }
            durationView = (TextView) rootView.findViewById(R.id.kg_chat_voice_length);
            voiceIcon = (ImageView) rootView.findViewById(R.id.kg_chat_voice_image);
            bubbleView = rootView.findViewById(R.id.contentBg);

            return rootView;
        }

        @Override
        public void bindView(UikitMsgUIEntity uiEntity) {
            super.bindView(uiEntity);

            ConversationVoicePlugin.ConversationVoiceData voiceData = uiEntity.getUiData(ConversationVoicePlugin.ConversationVoiceData.class);
            String localPath = voiceData.getLocalPath();
            String seconds = String.valueOf(voiceData.getDuation());
            // Pads single-digit durations to two characters and adds a double-quote mark, so 5
            // becomes 05" while 12 stays 12".
            if (seconds.length() < 2) {
                seconds = 0 + seconds;
            }
            durationView.setText(String.format(seconds + "%s", "\""));
            boolean localFileExist = false;
            // The local path counts only when it is non-empty, exists and is a regular file. In
            // any other case the URL is used, even when the URL itself is empty.
            if (!TextUtils.isEmpty(localPath)) {
                File localFile = new LocalFile(localPath);
                if (localFile.exists() && localFile.isFile()) {
                    localFileExist = true;
                }
            }
            final String finalTagLocalPath = localFileExist ? localPath : voiceData.getUrl();//本地不存在时使用网络地址

            // The width comes from VoiceBubbleUtils based on the duration, so longer clips get
            // wider bubbles. It is set only when the bubble already has layout params.
            ViewGroup.LayoutParams params = bubbleView.getLayoutParams();
            if (params != null) {
                params.width = VoiceBubbleUtils.getBubbleWidth(context,voiceData.getDuation());
                bubbleView.setLayoutParams(params);
                bubbleView.requestLayout();
            }
            // msgType 1 gets the left animation with black text, and every other value gets the
            // right animation with white text.
            if(this.msgType == 1){
                voiceIcon.setBackgroundResource(R.drawable.kg_kuqun_chat_voice_left_light2);
                voiceIcon.setBackgroundResource(R.drawable.anim_chat_voice_left_light);
                durationView.setTextColor(Color.BLACK);
            }else{
                voiceIcon.setBackgroundResource(R.drawable.anim_chat_voice_right);
                durationView.setTextColor(Color.WHITE);
            }
            // The drawable read back here is the animation the tap listener starts and stops. It
            // is tinted to match the duration text colour.
            final AnimationDrawable animationDrawable = (AnimationDrawable) voiceIcon.getBackground();

            if(animationDrawable != null){
                animationDrawable.setColorFilter(SkinColorUtil.getColorFilter(context.getResources().getColor(this.msgType == 1?R.color.black:R.color.white)));
            }

            if (uiEntity.getEntity().getMsgtype() == 803) {
                // Copied into a final local so the anonymous listener can read it.
                final boolean localExists = localFileExist;
                bubbleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }

                        //如果本地路径不存在，也无网络，就不允许
                        if (localExists || DeviceUtils.isNetworkAvailable(context)) {
                            // The animation's running state stands in for whether this clip is
                            // playing. A tap while running stops the service and rewinds the icon
                            // to its first frame, and a tap while idle starts both.
                            if (animationDrawable != null) {
                                if (animationDrawable.isRunning()) {
                                    animationDrawable.stop();
                                    animationDrawable.selectDrawable(0);
                                    PlaybackServiceUtil.stopPlayVoice();
                                } else {

                                    animationDrawable.start();
                                    playVoice(animationDrawable, finalTagLocalPath);
                                }
                            }
                        } else {
                            // Shown when there is neither a usable local file nor a network
                            // connection.
                            com.zaltatro.common.utils.ToastUtil.show(context, R.string.no_network);
                        }
                    }
                });
            }
        }

        private void playVoice(AnimationDrawable drawable, String path) {
            // An empty path skips playback entirely. Exceptions from the service call are logged
            // rather than thrown.
            if (!TextUtils.isEmpty(path)) {
                try {

                    // new Handler binds to the current thread's Looper, here the thread that
                    // handled the click, so the callback's posts land on that thread.
                    VoicePlaybackCallback voicePlaybackCallback = new VoicePlaybackCallback(new Handler(), drawable, path, 1);
                    PlaybackServiceUtil.startPlayVoice(path, voicePlaybackCallback);

                } catch (Exception e) {
                    LogUtils.printError(e);
                }
            }
        }
    }

    /**
     * Receives playback events from the service for one clip and drives the icon animation on the
     * handler's thread.
     */
    private static class VoicePlaybackCallback extends KuqunPlayCallback {

        private Handler handler;
        private AnimationDrawable drawable;
        private String path;

        public VoicePlaybackCallback(Handler handler, AnimationDrawable drawable, String path, int msgType) {
            super(msgType);
            this.handler = handler;
            this.drawable = drawable;
            this.path = path;
        }

        @Override
        public void onPlayStart(String path, boolean isDownLoad) throws RemoteException {
            // Events for other paths are ignored, since the same service plays other clips too.
            if (!TextUtils.isEmpty(path) && path.equals(this.path)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Playback may start after a download, so the animation is started only if
                        // the tap has not already started it.
                        if (drawable != null && !drawable.isRunning()) {
                            drawable.start();
                        }
                    }
                });

            }
        }

        @Override
        public void onPlayStop(String path, int state, boolean isDownload, int code) throws RemoteException {
            if (!TextUtils.isEmpty(path) && path.equals(this.path)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stopped and rewound to the first frame so the icon shows its idle state
                        // again.
                        if (drawable != null && drawable.isRunning()) {
                            drawable.stop();
                            drawable.selectDrawable(0);
                        }
                    }
                });

                // Unregistered only after a stop for its own path, so the callback keeps receiving
                // events until its clip ends.
                PlaybackServiceUtil.unregistVoicePlayCallback(this);
            }
        }
    }

    private int viewType;

    public VoiceCard(int viewType, UIkitChatWindowBridge bridge) {
        super(bridge);
        this.viewType = viewType;
    }

    @Override
    public ChatViewHolder createViewHolder() {

        UikitChatModel msgModel = this.bridge.getMsgModel();
        // Same order as TextCard: a bottom-bar holder wins, and the built-in holder is the
        // fallback.
        if (msgModel != null && msgModel.getBottomBar() != null) {
            ChatViewHolder viewHolder = msgModel.getBottomBar().createVoiceViewHolder(this.viewType, bridge);
            if (viewHolder != null) {
                return viewHolder;
            }
        }
        return new VoiceCardHolder(viewType, bridge);
    }
}
