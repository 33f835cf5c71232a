/*
 * Builds chat rows that show one line of text supplied per message by a pluggable provider. The
 * holder hides the row when there is no provider or the text is empty. Otherwise it shows the text
 * with link movement so that clickable spans inside it respond to taps.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;

/**
 * tips样式的消息卡片
 */
public class TipsViewFactory extends ChatViewFactory {

    public interface TipsTextProvider{
        /**
         * Returning null or empty text hides the row for that message.
         */
        CharSequence getText(UikitMsgUIEntity uikitMsgUIEntity);
    }

    private TipsTextProvider textProvider;

    public TipsViewFactory(TipsTextProvider provider, UIkitChatWindowBridge bridge){
        super(bridge);
        this.textProvider = provider;
    }

    @Override
    public View createView() {
        // Inflated from the application context with no parent, so layout params are set later in
        // bindEntity.
        return LayoutInflater.from(KGCommonApplication.getContext()).inflate(R.layout.kg_uikit_msgc_holder_view_tips,null,false);
    }

    @Override
    public ChatViewHolder createViewHolder() {
        return new TipsViewHolder(createView(), textProvider, bridge);
    }

    private static class TipsViewHolder extends ChatViewHolder {
        private TipsTextProvider textProvider;

        @Override
        public void refresh(Object data, int position) {
            // The data must be a UikitMsgUIEntity, or the cast throws.
            bindEntity((UikitMsgUIEntity) data, position);
        }

        TipsViewHolder(View itemView, TipsTextProvider textProvider, UIkitChatWindowBridge bridge) {
            super(itemView, bridge);
            this.textProvider = textProvider;
        }

        public void bindEntity(UikitMsgUIEntity entity, int index) {
            TextView textView = itemView.findViewById(R.id.uikit_msgc_holder_view_tips_title);
            if (textProvider != null) {
                CharSequence text = textProvider.getText(entity);
                if(TextUtils.isEmpty(text)){
                    itemView.setVisibility(View.GONE);
                }else{
                    itemView.setVisibility(View.VISIBLE);
                    // LinkMovementMethod lets ClickableSpan parts of the text receive taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(text);
                    textView.setClickable(true);
                }
            }else{
                itemView.setVisibility(View.GONE);
            }
            textView.requestLayout();
            // The row is set to full width and wrapped height on each bind, because inflating
            // without a parent gave it no params.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
