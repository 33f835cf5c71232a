/*
 * Base row holder for chat messages. The constructor inflates a right-hand layout for msgType 2
 * and a left-hand one otherwise, asks the subclass for its content view, inserts it into the
 * bubble container, then tints the bubble and rounds the avatar from the chat model. Each refresh
 * goes through bindEntity, which runs bindView: it loads the avatar, shows or hides the time, and
 * wires the failed-send icon and the avatar click. Subclasses override createContentView and
 * usually extend bindView by calling super first.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.util.MsgTimeFormatter;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.utils.MsgUiUtils;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;

/**
 * 通用IM消息基类
 */
public abstract class BaseChatMessageHolder extends ChatViewHolder {
    /**
     * A value of 2 selects the right-hand layout and bubble resource type 3, and is reported as a
     * sent message on avatar click; any other value is treated as the left-hand side.
     */
    protected int msgType;
    private ImageView failIcon;
    protected Context context;
    private TextView timeView;

    private LayoutInflater layoutInflater;
    private RoundedImageView avatarView;

    @Override
    public void refresh(Object data, int position) {
        // The data must be a UikitMsgUIEntity; any other type fails the cast with a
        // ClassCastException.
        bindEntity((UikitMsgUIEntity) data, position);
    }

    public BaseChatMessageHolder(int msgType, UIkitChatWindowBridge bridge) {
        // The item view is built by a static method because it must exist before the super
        // constructor runs; it uses the activity of the bridge's fragment.
        super(createItemView(msgType, bridge.getFragment().getActivity()), bridge);
        // Context is set before initContent, so a subclass's createContentView can already use it,
        // as GameCardHolder does for its width.
        context = bridge.getFragment().getActivity();
        this.msgType = msgType;
        initContent(msgType);
    }

    private void initContent(int msgType) {
        ViewGroup container = itemView.findViewById(R.id.kg_uikit_chat_content_container);
        if (container != null) {
            // -2 is WRAP_CONTENT for both dimensions; the subclass may change lp inside
            // createContentView before addView uses it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
            View content = createContentView(msgType, lp);
            container.addView(content, lp);
        }
        UikitChatModel uikitChatModel = bridge.getMsgModel();
        int resourceType;
        // The model's colour lookup uses resource type 3 for msgType 2 and 1 otherwise.
        if (msgType == 2) {
            resourceType = 3;
        } else {
            resourceType = 1;
        }
        int bgColor = uikitChatModel.getColor2(resourceType);
        // A colour of 0 means no tint, so the background from the layout, or any tint a subclass
        // set in createContentView, is kept.
        if(bgColor!=0){
            applyBubbleColor(bgColor);
        }
        avatarView = itemView.findViewById(R.id.kg_chat_head_img);
        // The avatar corner radius is taken from the model's padding value on every construction.
        avatarView.setCornerRadius(uikitChatModel.getPaddingDp() );
    }

    private static View createItemView(int msgType, Context context) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View itemView;
        if (msgType == 2) {
            // The layout is inflated without a parent, so its root layout params are lost; they
            // are set explicitly just below.
            itemView = inflate.inflate(R.layout.kg_uikit_msg_chat_right_base_layout, null);
        } else {
            itemView = inflate.inflate(R.layout.kg_uikit_msg_chat_left_base_layout, null);
        }
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return itemView;
    }

    public void applyBubbleColor(int color) {
        View bg = itemView.findViewById(R.id.kg_uikit_chat_content_container);
        SkinColorUtil.applySkinColor(color);
        Drawable drawable = bg.getBackground();
        if (drawable != null) {
            // SRC_ATOP paints the colour only over the drawable's non-transparent pixels, so the
            // bubble keeps its shape.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        bg.setBackgroundDrawable(drawable);
    }

    public LayoutInflater getLayoutInflater() {
        // The inflater is created lazily from context on first use and then reused.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(context);
        }
        return layoutInflater;
    }


    /**
     * Called from inside the base constructor, before the subclass constructor body and its field
     * initializers run. A subclass field assigned here keeps its value only if it has no
     * initializer of its own.
     */
    public abstract View createContentView(int msgType, LinearLayout.LayoutParams lp);

    public void bindEntity(final UikitMsgUIEntity entity, int index) {
        // The parent refresh is empty in ChatViewHolder, so this call only matters if another
        // class between them overrides it.
        super.refresh(entity, index);
        try {
            bindView(entity);
        } catch (Throwable e) {
            // Debug builds print and rethrow a binding failure; release builds log it and
            // continue, leaving the row partly bound.
            if (LogUtils.isDebug()) {
                e.printStackTrace();
                throw e;
            } else {
                LogUtils.logError(e);
            }
        }
    }

    public void bindView(final UikitMsgUIEntity entity) {
        // Views are looked up again on every bind rather than cached from the constructor.
        avatarView = itemView.findViewById(R.id.kg_chat_head_img);
        timeView = itemView.findViewById(R.id.kg_chat_time);
        failIcon = itemView.findViewById(R.id.kg_chat_status_fail);
        ViewGroup root = itemView.findViewById(R.id.kg_uikit_chat_content_container);
        if (entity.getUserEntity() != null) {
            Glide.with(context)
                    .load(entity.getUserEntity().avatarUrl)
                    .into(avatarView);
        }
        // The entity decides whether this row shows a timestamp; otherwise the time view is GONE
        // and takes no space.
        if (entity.isNeedShowTime()) {
            timeView.setText(MsgTimeFormatter.format(entity.getEntity().getAddtime(), true, true));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        if (failIcon != null) {
            // Send state 3 shows the failure icon; tapping it opens a resend dialog on the current
            // fragment's activity with the model's send API. Any other state hides the icon.
            if (entity.getEntity().getSendState() == 3) {
                failIcon.setVisibility(View.VISIBLE);
                failIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Tracking errors are swallowed so that the click is still handled.
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        if (FragmentUtils.getCurrentFragment() != null) {
                            MsgUiUtils.showResendDialog(FragmentUtils.getCurrentFragment().getActivity(),
                                    entity, bridge.getMsgModel().getSendApi());
                        }
                    }
                });
            } else {
                failIcon.setVisibility(View.GONE);
            }
        }
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // The bridge or its model may be absent by click time, in which case the tap does
                // nothing.
                if (bridge == null || bridge.getMsgModel() == null) {
                    return;
                }
                // For example, a holder built with msgType 2 passes isSend true and any other type
                // passes false.
                boolean isSend = msgType == 2;
                bridge.getMsgModel().onBindEntity(isSend, entity, bridge);
            }
        });

    }
}
