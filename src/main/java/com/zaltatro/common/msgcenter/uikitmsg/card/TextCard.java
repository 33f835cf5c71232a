/*
 * Renders a plain text chat message. createViewHolder first lets the chat model's bottom bar
 * supply its own holder for the view type. It falls back to TextCardHolder when there is no model,
 * no bottom bar, or the bar returns null. TextCardHolder picks its text colour once when the
 * content view is created. On each bind it shows the model's hint text if there is any, and
 * otherwise the message's alert text formatted by MsgTextFormatter.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.msgcenter.format.MsgTextFormatter;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.ConversationTextPlugin;
import com.zaltatro.common.utils.LogUtils;

public class TextCard extends ChatViewFactory {

    private static class TextCardHolder extends BaseChatMessageHolder {

        TextView textView;
        TextCardHolder(int type, UIkitChatWindowBridge bridge) {
            super(type, bridge);
        }

        @Override
        public View createContentView(int type, LinearLayout.LayoutParams contentParams) {
            View layout = getLayoutInflater().inflate(R.layout.kg_uikit_chat_msg_text_item, null);
            textView = (TextView) layout.findViewById(R.id.kg_chat_text);

            UikitChatModel chatModel = this.bridge.getMsgModel();
            // Type 2 reads colour slot 2 and the other types read slot 0. A returned 0 is treated
            // as unset, so the default white or black is used instead.
            if (type == 2) {
                int color = chatModel.getColor2(2);
                textView.setTextColor(color == 0 ? Color.WHITE : color);
            } else {
                int color = chatModel.getColor2(0);
                textView.setTextColor(color == 0 ? Color.BLACK : color);
            }
            return layout;
        }

        @Override
        public void bindView(UikitMsgUIEntity uiEntity) {
            super.bindView(uiEntity);
            ConversationTextPlugin.ConversationTextData conversationTextData = uiEntity.getUiData(ConversationTextPlugin.ConversationTextData.class);

            try {

                // Hint text from the model takes priority over the message's own text whenever it
                // is non-empty.
                CharSequence text = this.bridge.getMsgModel().getHintText(uiEntity,this.bridge,textView);

                if (!TextUtils.isEmpty(text)){
                    textView.setText(text);
                }else{
                    SpannableString alertStr = new SpannableString("");
                    // When the message has no text data, setText is not called, so the view keeps
                    // whatever text it showed before.
                    if (conversationTextData != null) {
                        alertStr = MsgTextFormatter.format(context, textView,conversationTextData.getAlert());
                        textView.setText(alertStr);
                    }
                }
            } catch (Exception e) {
                // On any failure during formatting, the raw alert text is shown unformatted.
                LogUtils.printError(e);
                textView.setText(conversationTextData.getAlert());
            }

            // Forces a redraw so the new text, or any spans it carries, are drawn right away.
            textView.invalidate();
        }
    }

    private int viewType;

    public TextCard(int viewType, UIkitChatWindowBridge bridge) {
        super(bridge);
        this.viewType = viewType;
    }

    @Override
    public ChatViewHolder createViewHolder() {
        UikitChatModel msgModel = bridge.getMsgModel();

        // A holder from the bottom bar takes priority; the built-in holder is used only when none
        // is available.
        if (msgModel != null && msgModel.getBottomBar() != null) {
            ChatViewHolder viewHolder = msgModel.getBottomBar().createTextViewHolder(this.viewType, bridge);
            if (viewHolder != null) {
                return viewHolder;
            }
        }

        return new TextCardHolder(viewType, bridge);
    }
}
