/*
 * Renders a chat card with a user's profile (photo, name, age, constellation and intro) and an
 * optional voice clip that can be played or stopped from the card. The holder reads a PWUserInfo
 * from the message entity, derives the age from the current time and the birthday, and wires two
 * click targets. The whole card posts an order event for the user, and the voice button toggles
 * playback through PlaybackServiceUtil. A VoicePlayCallback made for each play watches playback
 * events for its own URL and switches the two wave animations and the play/stop icon on the main
 * thread.
 */
package com.zaltatro.common.msgcenter.uikitmsg.ui.card;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.kuqun.player.BaseVoicePlayCallback;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewFactory;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.msgcenter.uikitmsg.utils.text.TextSanitizer;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.FrameAnimationView;
import com.zaltatro.common.widget.pressedLayout.KGPressedRoundLinearLayout;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;

public class UserInfoCardFactory extends ChatViewFactory {

    /**
     * Context used only to inflate card views.
     */
    private Context context;

    public UserInfoCardFactory(Context context, UIkitChatWindowBridge bridge) {
        super(bridge);
        this.context = context;
    }

    @Override
    public View createView() {
        // Inflated without a parent; the holder later sets full-width, content-height params if
        // the item has any.
        return LayoutInflater.from(context).inflate(R.layout.kg_uikit_msgc_holder_view_user_info_card, null);
    }

    @Override
    public ChatViewHolder createViewHolder() {
        return new UserInfoCardHolder(createView(), bridge);
    }

    /**
     * View holder for a profile card. Each refresh rebinds every view from the entity's
     * PWUserInfo.
     */
    private static class UserInfoCardHolder extends ChatViewHolder {
        View rootView;

        KGPressedRoundLinearLayout bottomBtnContainer;

        ImageView playIcon;

        FrameAnimationView voiceAnim;

        FrameAnimationView voiceAnim2;

        ImageView userImage;

        TextView ageView;

        TextView constellationView;

        TextView introView;

        TextView nameView;

        TextView durationView;

        @Override
        public void refresh(Object entity, int position) {
            bindEntity((UikitMsgUIEntity) entity, position);
        }

        UserInfoCardHolder(View view, UIkitChatWindowBridge bridge) {
            super(view, bridge);
            rootView = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_root);
            bottomBtnContainer = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_bottom_btn_container);
            playIcon = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_play_icon);
            voiceAnim = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_voice_anim);
            voiceAnim2 = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_voice_anim2);
            userImage = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_img);
            ageView = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_age);
            constellationView = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_constellation);
            introView = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_bottom_tips);
            nameView = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_title);
            durationView = view.findViewById(R.id.uikit_msgc_view_holder_view_user_info_card_voice_duration);
            // Rounds the voice button container with a 15 dp corner radius.
            bottomBtnContainer.setRound(DisplayUtil.dpToPx(KGCommonApplication.getContext(), 15));
        }

        /**
         * Takes the clock once per bind, so the age shown is computed against the moment of
         * binding.
         */
        public void bindEntity(UikitMsgUIEntity entity, int position) {
            long currentTime = System.currentTimeMillis();
            bindUserInfo(entity.getUiData(PWUserInfo.class), currentTime);
        }

        @Override
        public void onExpose(int position) {
            LogUtils.info("jdoe expose LocalPersonInfoCard " + position);
            StatisticsManager.send(new StatisticsEvent(KGCommonApplication.getContext(), EasyTraceEvent2.USER_INFO_CARD_EXPOSE).setFo(bridge.getFragment().getSourcePath()));
        }

        /**
         * A null info leaves every view and listener as it was.
         */
        private void bindUserInfo(final PWUserInfo info, long currentTime) {
            if (info != null) {
                Glide.with(KGCommonApplication.getContext()).load(info.getPic()).into(userImage);
                this.nameView.setText(TextSanitizer.sanitize(info.getName()));
                // Age comes from the birthday measured against currentTime; the constellation is a
                // name looked up from the stored value.
                String age = PWOrderUtils.calculateAge(currentTime, info.getBirthday());
                this.ageView.setText(age);
                String constellation = PWOrderUtils.getConstellationName(info.getConstellation());
                this.constellationView.setText(constellation);
                if (TextUtils.isEmpty(info.getIntro())) {
                    introView.setText("暂无简介");
                } else {
                    introView.setText(TextSanitizer.sanitize(info.getIntro()));
                }
                // Clips of at least one second show rounded seconds with a trailing double quote.
                // For example, 2500 ms gives 2.5, which rounds to 3 and shows as 3", while 1499 ms
                // shows 1". Shorter clips hide the duration.
                if (info.getAudioDuration() >= 1000L) {
                    durationView.setVisibility(View.VISIBLE);
                    durationView.setText(String.format("%s\"", Math.round(info.getAudioDuration() / 1000f)));
                } else {
                    durationView.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(info.getAudio())) {
                    // The click listener is cleared as well as hidden, so a recycled holder does
                    // not keep playing the previous user's clip.
                    bottomBtnContainer.setVisibility(View.GONE);
                    bottomBtnContainer.setOnClickListener(null);
                } else {
                    bottomBtnContainer.setVisibility(View.VISIBLE);
                    setupVoice(info.getAudio());
                }
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params != null) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    itemView.setLayoutParams(params);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click tracking must never break the click itself
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable ignored) {
                        }
                        // Card taps start the order flow for this user's id.
                        PWOrderUtils.postPWOrderEvent(info.getUserId());
                    }
                });
            }
        }

        /**
         * One button both starts and stops. Whether voiceAnim is running decides which.
         */
        private void setupVoice(final String audio) {
            bottomBtnContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Click tracking must never break the click itself
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    if (voiceAnim.isRunning()) {
                        voiceAnim.stopAnimation();
                        voiceAnim2.stopAnimation();
                        playIcon.setImageDrawable(KGCommonApplication.getContext().getResources().getDrawable(R.drawable.uikit_card_voice_play));
                        PlaybackServiceUtil.stopPlayVoice();
                    } else {
                        // Animations and the stop icon switch before playback starts. The callback
                        // later restarts them on start and resets them on end.
                        voiceAnim.start();
                        voiceAnim2.start();
                        playIcon.setImageDrawable(KGCommonApplication.getContext().getResources().getDrawable(R.drawable.uikit_card_voice_stop));
                        playVoice(audio);
                    }
                }
            });

        }

        /**
         * Plays the URL returned by PWOrderUtils.downgradeToHttp. Each play gets a new callback
         * bound to the main looper and to this card's views. Start failures are only logged.
         */
        private void playVoice(String audio) {
            if (!TextUtils.isEmpty(audio)) {
                String url = PWOrderUtils.downgradeToHttp(audio);
                try {
                    PlaybackServiceUtil.startPlayVoice(url, new VoicePlayCallback(1, new Handler(Looper.getMainLooper()), voiceAnim, voiceAnim2, playIcon,
                            url));
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * Playback listener tied to one card's views and one URL. Events for any other URL are
     * ignored, so other clips do not change this card.
     */
    private static class VoicePlayCallback extends BaseVoicePlayCallback {

        private Handler handler;

        FrameAnimationView anim;

        FrameAnimationView anim2;

        ImageView icon;

        private String url;

        /**
         * callType is passed straight to BaseVoicePlayCallback; the holder always passes 1.
         */
        public VoicePlayCallback(int callType, Handler handler, FrameAnimationView anim, FrameAnimationView anim2, ImageView icon, String url) {
            super(callType);
            this.handler = handler;
            this.anim = anim;
            this.anim2 = anim2;
            this.icon = icon;
            this.url = url;
        }

        @Override
        public void onVoicePlayStart(String audioUrl, boolean isLoop) throws RemoteException {
            if (!TextUtils.isEmpty(audioUrl) && audioUrl.equals(url)) {
                // Playback events may arrive off the UI thread, so view changes are posted to the
                // handler, which the holder creates on the main looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.start();
                        anim2.start();
                        icon.setImageDrawable(KGCommonApplication.getContext().getResources().getDrawable(R.drawable.uikit_card_voice_stop));
                    }
                });
            }
        }

        @Override
        public void onVoicePlayEnd(String audioUrl, int exception, boolean isLoop, int duration) throws RemoteException {
            if (!TextUtils.isEmpty(audioUrl) && audioUrl.equals(url)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        anim.stopAnimation();
                        anim2.stopAnimation();
                        icon.setImageDrawable(KGCommonApplication.getContext().getResources().getDrawable(R.drawable.uikit_card_voice_play));
                    }
                });
                // After its own clip ends, the callback unregisters itself, so one play's listener
                // does not keep receiving events.
                PlaybackServiceUtil.unregistVoicePlayCallback(this);
            }
        }
    }

}
