/*
 * Produces chat rows showing a game card: a fixed-width white bubble with an image, a title taken
 * from the first attribute, and one name/value row for each further attribute. A copy button,
 * shown only for msgType 1, puts the title on the clipboard and records a tracking event. When the
 * card data has no attributes, the whole row is hidden and collapsed to zero height.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationGameCardPlugin;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

/**
 * 游戏卡片样式的消息卡片
 */
public class GameCardFactory extends ChatViewFactory {

    /**
     * Passed through to each holder, where it selects the base layout side and whether the copy
     * button is shown.
     */
    private int msgType;

    public GameCardFactory(int msgType, UIkitChatWindowBridge bridge) {
        super(bridge);
        this.msgType = msgType;
    }

    @Override
    public ChatViewHolder createViewHolder() {
        return new GameCardHolder(msgType, bridge);
    }

    private static class GameCardHolder extends BaseChatMessageHolder {

        private TextView copyButton;
        private ImageView cardImage;
        private TextView titleView;
        private TextView tipsView;

        private LinearLayout container;

        GameCardHolder(int msgType, UIkitChatWindowBridge bridge) {
            super(msgType, bridge);
        }

        @Override
        public View createContentView(int msgType, LinearLayout.LayoutParams lp) {
            // Runs during the base constructor; the fields set here keep their values because none
            // has an initializer.
            View res = getLayoutInflater().inflate(R.layout.kg_uikit_chat_msg_game_card_item, null);
            tipsView = res.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_tips);
            cardImage = res.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_img);
            titleView = res.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_title);
            container = res.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_container);

            copyButton = res.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_copy);
            // The copy button is visible only when msgType is 1.
            copyButton.setVisibility(msgType == 1 ? View.VISIBLE : View.GONE);
            // 245dp is converted to pixels and written into the lp that the base class then passes
            // to addView.
            lp.width = DisplayUtil.dip2px(context, 245.0F);
            // White is only the default: the base class applies the model's colour after this call
            // whenever that colour is non-zero.
            applyBubbleColor(Color.WHITE);
            return res;
        }

        @Override
        public void bindView(UikitMsgUIEntity entity) {
            super.bindView(entity);
            ConversationGameCardPlugin.ConversationGameCardData uiData = entity.getUiData(ConversationGameCardPlugin.ConversationGameCardData.class);
            // The card needs at least one attribute, because index 0 supplies the title.
            if (uiData != null && uiData.getAttr() != null && uiData.getAttr().size() > 0) {
                itemView.setVisibility(View.VISIBLE);
                if (itemView.getLayoutParams() != null) {
                    // Height is restored to WRAP_CONTENT because a recycled holder may have been
                    // collapsed to 0 by an earlier empty bind.
                    itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // The first attribute becomes the title only when its name matches. Otherwise the
                // title is cleared.
                if (uiData.getAttr().get(0).getName().equals("游戏昵称")) {
                    titleView.setText(uiData.getAttr().get(0).getKey());
                } else {
                    titleView.setText("");
                }
                // The listener is replaced on each bind and reads the title text only when tapped.
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable e) {
                        }
                        if (titleView != null && titleView.getText() != null) {
                            String title = titleView.getText().toString();
                            // An empty title is not copied and shows no toast, but the tracking
                            // event below is still sent with it.
                            if (!TextUtils.isEmpty(title)) {
                                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText(null, title);
                                clipboardManager.setPrimaryClip(clip);
                                ToastUtil.show(context, "已复制到粘贴板");
                            }
                            StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.GAME_CARD_COPY)
                                    .setSvar1(title));
                        }
                    }
                });

                // Rows from the previous bind are removed before new ones are added; otherwise a
                // recycled holder would stack rows.
                container.removeAllViews();

                Glide.with(context).load(uiData.getPic()).into(cardImage);

                // Starts at 1 because attribute 0 is the title. For example, 3 attributes give
                // rows for i = 1 and i = 2, and only the i = 2 row hides its divider.
                for (int i = 1; i < uiData.getAttr().size(); i++) {
                    View addItem = getLayoutInflater().inflate(R.layout.kg_uikit_msgc_holder_view_game_info_text_mini_item, null);
                    TextView extraInfoText = addItem.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_bottom_tips);
                    TextView extraInfoText2 = addItem.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_title);
                    if (uiData.getAttr().size() - 1 == i) {
                        addItem.findViewById(R.id.divider).setVisibility(View.GONE);
                    }
                    extraInfoText.setText(uiData.getAttr().get(i).getName());
                    extraInfoText2.setText(uiData.getAttr().get(i).getKey());
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; each row gets
                    // weight 1.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    lp.weight = 1;
                    container.addView(addItem, lp);
                }
            } else {
                itemView.setVisibility(View.GONE);
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void onExpose(int position) {
            // Exposure only writes a debug log with the position.
            LogUtils.debug("xyz expose GameCardCard "+position);
        }
    }
}
