/*
 * Renders a chat message that carries a user's profile card: avatar, name, a badge, and a line
 * with birthday and constellation, inside a fixed-width white bubble. PersonCard is the factory
 * the chat list asks for holders. Each call builds a new PersonCardHolder with the view type the
 * factory was created with. The holder inflates its content once in createContentView, then
 * refills it in bindView for each message, and collapses the row when the message has no card data
 * or no user. Tapping the card posts an order event for that user's id and records a click
 * statistic.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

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
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationPersonCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.msgcenter.uikitmsg.utils.text.TextSanitizer;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

public class PersonCard extends ChatViewFactory {

    private static class PersonCardHolder extends BaseChatMessageHolder {

        ImageView avatar;
        TextView nameView;
        TextView detailView;
        TextView badgeView;

        PersonCardHolder(int type, UIkitChatWindowBridge bridge) {
            super(type, bridge);
        }

        @Override
        public View createContentView(int type, LinearLayout.LayoutParams contentParams) {
            View view = getLayoutInflater().inflate(R.layout.kg_uikit_chat_msg_person_card_item, null);
            avatar =  view.findViewById(R.id.uikit_msgc_view_holder_view_person_info_card_img);
            nameView = view.findViewById(R.id.uikit_msgc_view_holder_view_person_info_card_name);
            detailView = view.findViewById(R.id.uikit_msgc_view_holder_view_person_info_card_detail);
            badgeView = view.findViewById(R.id.uikit_msgc_view_holder_view_person_info_card_user);

            // The content width is fixed at 245dp, converted to pixels for this screen, and the
            // bubble is white whichever side the message is on.
            contentParams.width = DisplayUtil.dip2px(context,245.0F);
            applyBubbleColor(Color.WHITE);
            return view;
        }

        @Override
        public void bindView(UikitMsgUIEntity uiEntity) {
            super.bindView(uiEntity);
            final ConversationPersonCardPlugin.ConversationPersonCardData card = uiEntity.getUiData(ConversationPersonCardPlugin.ConversationPersonCardData.class);
            // Both the card data and its user are needed. Without either, the row is collapsed in
            // the else branch below.
            if (card != null && card.getUser() != null) {

                // Visibility and height are restored here because a holder may be reused after an
                // earlier message with no card collapsed it.
                itemView.setVisibility(View.VISIBLE);
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                Glide.with(context).load(card.getUser().getPic()).into(avatar);
                nameView.setText(TextSanitizer.sanitize(card.getUser().getName()));

                // Only a value of exactly 1 selects the first badge text; any other value,
                // including 0, selects the second.
                if (card.getUser().getIs_peiwan_user() == 1){
                    badgeView.setText("大神名片");
                }else{
                    badgeView.setText("老板名片");
                }

                // The separator is added only when the formatted birthday is non-empty. A user
                // with no birthday gets just the constellation name, and otherwise the line reads
                // birthday, then " | ", then constellation.
                String birthday = DateUtils2.formatBirthday(card.getUser().getBirthday());
                StringBuilder detail = new StringBuilder();
                if (!TextUtils.isEmpty(birthday)) {
                    detail.append(birthday).append(" | ");
                }
                detail.append(PWOrderUtils.getConstellationName(card.getUser().getConstellation()));
                // The listener is replaced on every bind, so it always captures the card of the
                // message shown now.
                itemView.findViewById(R.id.uikit_msgc_view_holder_view_person_info_card_contain)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    DataCollector.getInstance().trackClick(v);
                                } catch (Throwable e) {
                                }
                                // The order event and the click statistic both fire on each tap,
                                // and the statistic carries the fragment's source path.
                                PWOrderUtils.postPWOrderEvent(card.getUser().getUser_id());

                                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PERSON_CARD_CLICK).setFo(bridge.getFragment().getSourcePath()));
                            }
                        });
                detailView.setText(detail.toString());

            } else {
                // Hidden and given zero height so a message with no card takes no space in the
                // list.
                itemView.setVisibility(View.GONE);
                if (itemView.getLayoutParams() != null) {
                    itemView.getLayoutParams().height = 0;
                }
            }
        }

        @Override
        public void onExpose(int visibilityPercentage) {
            // Exposure is only logged here; no statistic is sent for person cards.
            LogUtils.debug("xyz expose PersonCardCard " + visibilityPercentage);
        }
    }

    private int viewType;

    /**
     * The view type is stored and passed unchanged to every holder this factory creates.
     */
    public PersonCard(int viewType, UIkitChatWindowBridge bridge) {
        super(bridge);
        this.viewType = viewType;
    }

    @Override
    public ChatViewHolder createViewHolder() {
        return new PersonCardHolder(viewType, bridge);
    }
}
