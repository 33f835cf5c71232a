/*
 * Holds one order card view with an image, title, subtitle, action button and menu button, and
 * fills it from an OrderCardData value. The view is inflated once in the constructor and
 * createView hands back that same instance every time, so the card can sit in only one parent at a
 * time. setImageUrl has to be called before bind, because bind reads the stored URL at that
 * moment. hide and show post their visibility change instead of applying it at once. getCardData
 * returns whatever bind last stored, or null before any bind.
 */
package com.zaltatro.common.msgcenter.uikitmsg.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.skinpro.widget.SkinCommonTransButton;

/**
 * Description:C2c 订单交易 单个卡片
 */
public class OrderCard extends ChatViewFactory {

    /**
     * Values for one card, set only through the constructor. A null action makes bind disable the
     * button, and menuVisible decides whether the menu button is shown.
     */
    public static class OrderCardData {
        private String buttonText;
        private CharSequence title;
        private String subtitle;
        private Runnable action;
        private boolean menuVisible;

        public OrderCardData(String buttonText, CharSequence Title, String subtitle, Runnable action,boolean menuVisible) {
            this.buttonText = buttonText;
            this.title = Title;
            this.subtitle = subtitle;
            this.action = action;
            this.menuVisible = menuVisible;
        }

        /**
         * The subtitle is the only value readable from outside; OrderPagerCard sends it with the
         * exposure statistic.
         */
        public String getSubtitle() {
            return subtitle;
        }
    }

    private View rootView;
    private OrderCardData cardData;

    public OrderCard(UIkitChatWindowBridge bridge) {
        super(bridge);
        // Inflated with no parent, so the view stays detached until a container adds it, and
        // isAttached reports false until then.
        rootView = LayoutInflater.from(KGCommonApplication.getContext()).inflate(R.layout.kg_uikit_msgc_view_order_card,null,false);
    }

    @Override
    public View createView() {
        return rootView;
    }

    /**
     * True only after some container has added the view, for example after OrderPagerCard's
     * adapter places it on a page.
     */
    public boolean isAttached() {
        return rootView != null && rootView.getParent() != null;
    }

    /**
     * The change is queued on the view instead of applied directly, so it lands after the current
     * work finishes. A show posted after a hide still wins, because posted runnables run in the
     * order they were queued.
     */
    public void hide(){
        if (rootView != null){
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    rootView.setVisibility(View.GONE);
                }
            });
        }
    }
    public void show(){
        if (rootView != null){
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    rootView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private String imageUrl;

    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    /**
     * Each view lookup is null-checked, so a layout that lacks one of these ids skips only that
     * part. The image is loaded from the URL stored earlier by setImageUrl, not from the data.
     */
    public void bind(final OrderCardData data) {
        this.cardData = data;
        if (rootView != null) {
            TextView title = rootView.findViewById(R.id.uikit_msgc_view_order_title);
            TextView subtitle = rootView.findViewById(R.id.uikit_msgc_viwe_order_subtitle);
            SkinCommonTransButton button = rootView.findViewById(R.id.uikit_msgc_view_order_button);
            View menu  =rootView.findViewById(R.id.uikit_msgc_view_order_menu_button);

            loadImage(imageUrl);
            if (title != null) {
                title.setText(data.title);
            }
            if (subtitle != null) {
                subtitle.setText(data.subtitle);
            }
            if (button != null) {
                if (data.action != null) {
                    button.setEnabled(true);
                    // A new listener replaces any earlier one on every bind, so it always runs the
                    // action of the latest data. A failure in click tracking is swallowed so it
                    // can never stop the action from running.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable e) {
                            }
                            if (data.action != null) {
                                data.action.run();
                            }
                        }
                    });
                } else {
                    // A disabled button delivers no clicks, so the listener from an earlier bind
                    // stays attached but is never invoked.
                    button.setEnabled(false);
                }

                button.setText(data.buttonText);
            }
            if (menu != null){
                // The menu is set visible or gone on every bind, so a reused card never keeps the
                // state from earlier data.
                if (!data.menuVisible){
                    menu.setVisibility(View.GONE);
                }else{
                    menu.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only sets the listener. Whether the menu can be seen depends on menuVisible in the last
     * bind.
     */
    public void setMenuClickListener(View.OnClickListener listener){
        View menu = rootView.findViewById(R.id.uikit_msgc_view_order_menu_button);
        if (menu != null){
            menu.setOnClickListener(listener);
        }
    }

    private void loadImage(String url) {
        ImageView view = rootView.findViewById(R.id.uikit_msgc_view_order_img);
        // An empty or null URL skips loading, so whatever image the view already shows stays in
        // place.
        if (view != null && !TextUtils.isEmpty(url)) {
            Glide.with(KGCommonApplication.getContext()).load(url).into(view);
        }
    }

    public OrderCardData getCardData() {
        return cardData;
    }
}
