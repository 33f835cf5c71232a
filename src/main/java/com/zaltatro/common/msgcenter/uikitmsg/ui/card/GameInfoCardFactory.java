/*
 * Builds the chat card that shows one of the user's game profile cards and lets them send it to
 * the chat partner or open an edit page for it. Each holder first renders from card data stored in
 * its own message. When none is stored, it asks the factory, which fetches the card list once
 * through PeiwanApi, caches it, picks the entry matching the message's game id and writes that
 * choice back into the message. Send and edit clicks go back through the factory, which shares the
 * card or posts an edit event on EventBus. The factory keeps one holder reference and one result
 * callback, and each is overwritten by whichever holder set it last.
 */
package com.zaltatro.common.msgcenter.uikitmsg.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.GameCard;
import com.zaltatro.common.msgcenter.uikitmsg.api.PeiwanApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewFactory;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.LocalGameCardPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.data.CardContent;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;
import com.zaltatro.framework.common.utils.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class GameInfoCardFactory extends ChatViewFactory {

    /**
     * Chat key for this conversation: its hisUid is the recipient of shared cards, and it is
     * attached to every edit event.
     */
    private ChatKey mchatKey;

    /**
     * Cached fetch result, set only for a valid response, so holders bound later reuse it without
     * another request.
     */
    private GameCard gameCard;

    /**
     * Run after each share, when set.
     */
    private Runnable onCardSent;

    /**
     * Holder that last called bindHolder; an asynchronous fetch result is drawn into this holder,
     * which may not be the one that started the request.
     */
    private GameInfoCardHolder holder;

    /**
     * True while a card request is pending, so binds that arrive meanwhile do not start a second
     * request.
     */
    private boolean loading;

    /**
     * Lets the factory report a card's sent state back to the holder that registered itself
     * through setCardCallback.
     */
    interface CardCallback {

        void onCardResult(boolean sented, GameCard.DataBeanX.ListBean cardData);

    }

    public GameInfoCardFactory(ChatKey chatKey, UIkitChatWindowBridge bridge) {
        super(bridge);
        this.mchatKey = chatKey;
    }

    @Override
    public ChatViewHolder createViewHolder() {
        return new GameInfoCardHolder(this, bridge);
    }

    /**
     * Either starts the single card fetch or, once a result is cached, binds it at once. A bind
     * that arrives while a fetch is pending only updates the holder field, so the result goes to
     * that newer holder.
     */
    private void bindHolder(GameInfoCardHolder holder) {
        this.holder = holder;
        if (!loading && gameCard == null) {
            loading = true;
            // Errors are turned into a null result, so the subscriber sees "no cards" instead of
            // an onError it does not handle.
            PeiwanApi.getGameCards().onErrorResumeNext(Observable.just(null)).subscribe(new Action1() {
                @Override
                public void call(Object aVoid) {
                    onGameCard(((GameCard) aVoid));
                }

                public void onGameCard(GameCard result) {
                    // A result is accepted only with status 1, non-null data and a non-empty list.
                    // Otherwise nothing is bound and the card root stays hidden.
                    if (result != null && result.getStatus() == 1
                            && result.getData() != null && !CollectionUtils.isEmpty(result.getData().getList())) {
                        gameCard = result;
                        bindCard(result);
                        loading = false;
                    }
                }
            });
        } else if (gameCard != null && holder != null) {
            bindCard(gameCard);
        }
    }

    private void bindCard(GameCard result) {
        // Passes fromCallback false, so refreshView also stores the chosen card and the list page
        // URL in the message.
        GameCard.DataBeanX.ListBean gameCard = findGameBean(result, holder.entity);
        String link = result.getData().getList_page_url();
        holder.refreshView(gameCard, link, false);
    }

    /**
     * Matches the game id stored in the entity's local data against each list entry. For example,
     * with id 5 and entries whose game ids are 3 and 5, the second entry is returned. With no
     * entity or no local data the id stays 0.
     */
    private GameCard.DataBeanX.ListBean findGameBean(GameCard result, UikitMsgUIEntity entity) {
        int gameId = 0;
        if (entity != null) {
            LocalGameCardPlugin.LocalGameInfoData gameInfoData = entity.getUiData(LocalGameCardPlugin.LocalGameInfoData.class);
            if (gameInfoData != null) {
                gameId = gameInfoData.getGameId();
            }
        }
        for (GameCard.DataBeanX.ListBean listBean : result.getData().getList()) {
            GameCard.DataBeanX.ListBean.GameBean game = listBean.getGame();
            if (game != null && game.getId() == gameId) {
                return listBean;
            }
        }
        // No match, for example id 7 against games 3 and 5, falls back to the first entry. The
        // list is non-empty because only non-empty results are cached.
        return result.getData().getList().get(0);
    }

    /**
     * Shares the card with the chat partner under the current user's nickname, then runs
     * onCardSent if one was set.
     */
    private void sendCard(GameCard.DataBeanX.ListBean gameCard) {
        UikitMsgSendApi.shareGameCard(gameCard, mchatKey.hisUid, EnvironmentUtils.getNickName());
        if (onCardSent != null) {
            onCardSent.run();
        }
    }

    /**
     * Posts the edit URL as a CardContent event on EventBus, tagged with this chat's key so a
     * subscriber can tell which conversation it came from.
     */
    private void postCardContent(String url) {
        CardContent cardContent = new CardContent(url, "");
        cardContent.setCard(mchatKey);
        EventBus.getDefault().post(cardContent);
    }

    /**
     * Reaches only the callback of the holder that last ran refreshEntity, since each refresh
     * replaces it.
     */
    public void notifyCard(boolean isSent, GameCard.DataBeanX.ListBean cardData) {
        if (this.callback != null) {
            this.callback.onCardResult(isSent, cardData);
        }

    }

    /**
     * View holder for one game card message. It renders stored card data directly, or falls back
     * to the factory's shared fetch.
     */
    private static class GameInfoCardHolder extends ChatViewHolder {

        private ImageView gameIcon;

        private TextView titleView;

        private LinearLayout container;

        private Button actionButton;

        private View editButton;

        private View rootView;

        /**
         * Entity currently bound. refreshView reads it to parse and persist the message's local
         * game data.
         */
        private UikitMsgUIEntity entity;

        @Override
        public void refresh(Object entity, int position) {
            UikitMsgUIEntity uiEntity = (UikitMsgUIEntity) entity;
            this.refreshEntity(uiEntity, position);
        }

        GameInfoCardFactory factory;

        GameInfoCardHolder(GameInfoCardFactory factory, UIkitChatWindowBridge bridge) {
            // Inflated from the fragment's activity. The root stays hidden until refreshView has
            // data to show.
            super(LayoutInflater.from(bridge.getFragment().getActivity()).inflate(R.layout.kg_uikit_msgc_holder_view_game_info_card, null), bridge);
            this.factory = factory;
            gameIcon = itemView.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_img);
            titleView = itemView.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_title);
            container = itemView.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_container);
            actionButton = itemView.findViewById(R.id.uikit_msgc_view_order_pri_button);
            editButton = itemView.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_edit_btn);
            rootView = itemView.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_root);
            rootView.setVisibility(View.GONE);
        }

        /**
         * Renders at once when the message already holds both card data and an edit URL. If it
         * holds local data without both, it asks the factory to fetch or reuse the cached list. If
         * it holds no local data, nothing is drawn.
         */
        public void refreshEntity(UikitMsgUIEntity entity, int position) {
            LogUtils.debug("msgc gamecard holder GameInfoCardHolder refresh " + position);
            this.entity = entity;
            LocalGameCardPlugin.LocalGameInfoData cardInfo = entity.getUiData(LocalGameCardPlugin.LocalGameInfoData.class);
            if (cardInfo != null) {
                if (cardInfo.getCardData() != null && cardInfo.getEditUrl() != null) {
                    refreshView(cardInfo.getCardData(), cardInfo.getEditUrl(), true);
                } else {
                    factory.bindHolder(this);
                }
            }
            itemView.requestLayout();
            // The click listeners and the callback read the entity back from these tags, so after
            // recycling they act on the message bound now.
            itemView.setTag(entity);
            actionButton.setTag(entity);
            editButton.setTag(entity);
            // Registering here replaces any earlier holder's callback on the shared factory.
            factory.setCardCallback(new CardCallback() {
                @Override
                public void onCardResult(boolean isSent, GameCard.DataBeanX.ListBean data) {
                    // Skips holders that are no longer attached to a parent view.
                    if (itemView.getParent() != null) {
                        UikitMsgUIEntity entityTemp = (UikitMsgUIEntity) itemView.getTag();
                        LocalGameCardPlugin.LocalGameInfoData gameData = LocalGameCardPlugin.LocalGameInfoData.parse(entityTemp.getEntity().getMessage());
                        if (gameData == null) {
                            return;
                        }
                        // For a sent card, the stored data is replaced only when its id matches
                        // the reported card. Otherwise the reported card is stored and marked
                        // sent.
                        if (isSent) {
                            if (gameData.getCardData() != null && data.getId() == gameData.getCardData().getId()) {
                                gameData.setCardData(data);
                            }
                        } else {
                            gameData.setCardData(data);
                            gameData.setSended(true);
                        }
                        // Hands the message id and the re-serialized local data to
                        // UikitMsgDbHelper.deleteMsgAsync.
                        UikitMsgDbHelper.deleteMsgAsync(entityTemp.getEntity().getMsgid(), gameData.toMessageStr());
                    }
                }
            });
            super.refresh(entity, position);
        }

        /**
         * Sets the title from the first value of the attribute named 游戏昵称, or leaves it empty. It
         * adds one equal-weight row for each attribute named 系统, 大区 or 段位, in list order.
         */
        private void fillAttrs(GameCard.DataBeanX.ListBean data) {
            Context context = KGCommonApplication.getContext();
            List<GameCard.DataBeanX.ListBean.AttrBean> attrBeans = new ArrayList<>();
            List<GameCard.DataBeanX.ListBean.AttrBean> fixedAttrBeans = data.getAttr();
            titleView.setText("");
            for (GameCard.DataBeanX.ListBean.AttrBean bean : fixedAttrBeans) {
                String name = bean.getName();
                if (name.equals("游戏昵称") && CollectionUtils.isNotEmpty(bean.getData())) {
                    titleView.setText(bean.getData().get(0).getValue());
                }
                if (name.equals("系统") || name.equals("大区") || name.equals("段位")) {
                    attrBeans.add(bean);
                }
            }
            Glide.with(context).load(data.getGame().getPic()).placeholder(R.drawable.fx_default_game_icon).into(gameIcon);
            container.removeAllViews();
            for (int i = 0; i < attrBeans.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.kg_uikit_msgc_holder_view_game_info_text_item, null);
                TextView tagView = view.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_bottom_tips);
                TextView keyView = view.findViewById(R.id.uikit_msgc_view_holder_view_game_info_card_title);
                // The last row hides its divider, so for three rows only the first two show one.
                if (attrBeans.size() - 1 == i) {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                tagView.setText(attrBeans.get(i).getName());
                // Each row shows only the first value of its attribute.
                keyView.setText(attrBeans.get(i).getData().get(0).getValue());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1f;
                container.addView(view, params);
            }

        }

        /**
         * A sent card hides the edit button and shows a disabled grey button. An unsent card
         * restores the edit button and an enabled send button.
         */
        private void setSent(boolean sent) {
            if (sent) {
                editButton.setVisibility(View.GONE);
                actionButton.setEnabled(false);
                actionButton.setBackgroundResource(R.drawable.kg_uikit_msgc_second_btn_bg);
                actionButton.setTextColor(Color.parseColor("#9DA3B3"));
                actionButton.setText("已发送");
            } else {
                editButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.drawable.uikit_msgc_pw_button_shape);
                actionButton.setTextColor(Color.WHITE);
                actionButton.setEnabled(true);
                actionButton.setText("发送");
            }
        }

        /**
         * Draws a card and wires its buttons. fromCallback true means the data came from the
         * message itself, which decides both persistence and how the card first appears.
         */
        public void refreshView(GameCard.DataBeanX.ListBean data, String link, boolean fromCallback) {
            LocalGameCardPlugin.LocalGameInfoData gameData = null;
            if (entity != null && entity.getEntity() != null) {
                gameData = LocalGameCardPlugin.LocalGameInfoData.parse(entity.getEntity().getMessage());
                // A message whose local game data cannot be parsed is left undrawn.
                if (gameData == null) {
                    return;
                }
                // Fresh data from the network is written into the message, so the next
                // refreshEntity can render from the message without a fetch.
                if (!fromCallback) {
                    gameData.setCardData(data);
                    gameData.setEditUrl(link);
                    UikitMsgDbHelper.deleteMsgAsync(entity.getEntity().getMsgid(), gameData.toMessageStr());
                }
            }
            if (!TextUtils.isEmpty(link)) {
                editButton.setVisibility(View.VISIBLE);
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click tracking must never break the click itself
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable ignored) {
                        }
                        UikitMsgUIEntity entityTemp = (UikitMsgUIEntity) v.getTag();
                        if (entityTemp != null) {
                            LocalGameCardPlugin.LocalGameInfoData gameData = LocalGameCardPlugin.LocalGameInfoData.parse(entityTemp.getEntity().getMessage());
                            if (gameData != null) {
                                // The URL comes from the message as stored, not from the link
                                // argument this listener was built with.
                                factory.postCardContent(gameData.getEditUrl());
                                StatisticsManager.send(new EasyTraceTask(EasyTraceEvent2.GAME_CARD_EDIT_CLICK));
                            }
                        }
                    }
                });
            } else {
                editButton.setVisibility(View.GONE);
            }
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click tracking must never break the click itself
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    // Shares first, then marks the message sent and persists it. The bound button
                    // state changes on the next refresh.
                    factory.sendCard(data);
                    UikitMsgUIEntity entityTemp = (UikitMsgUIEntity) v.getTag();
                    if (entityTemp != null) {
                        LocalGameCardPlugin.LocalGameInfoData gameData = LocalGameCardPlugin.LocalGameInfoData.parse(entityTemp.getEntity().getMessage());
                        if (gameData == null) {
                            return;
                        }
                        gameData.setSended(true);
                        UikitMsgDbHelper.deleteMsgAsync(entityTemp.getEntity().getMsgid(), gameData.toMessageStr());
                        String gameName = "";
                        // A later 游戏昵称 attribute overwrites an earlier one, so the last one with
                        // data gives the tracked name.
                        for (GameCard.DataBeanX.ListBean.AttrBean attrBean : gameData.getCardData().getAttr()) {
                            gameName = attrBean.getName().equals("游戏昵称") && CollectionUtils.isNotEmpty(attrBean.getData()) ? attrBean.getData().get(0).getValue() : gameName;
                        }
                        StatisticsManager.send(new EasyTraceTask(EasyTraceEvent2.GAME_CARD_SEND_CLICK).setSvar1(gameName).setSvar2("点击列表待发送卡片"));
                    }
                }
            });
            if (gameData != null) {
                setSent(gameData.isSended());
            }
            fillAttrs(data);
            // Only the first show animates: data from the message appears at once, fetched data
            // fades in, and an already visible root is left as it is.
            if (rootView.getVisibility() == View.GONE) {
                if (fromCallback) {
                    rootView.setVisibility(View.VISIBLE);
                } else {
                    PWOrderUtils.fadeInViews(rootView);
                }
            }
            // Forces full width and content height on the item, whether or not it already has
            // layout params.
            if (itemView.getLayoutParams() != null) {
                itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.requestLayout();
            } else {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            LogUtils.debug("msgc gamecard holder refreshView show " + position);
        }
    }

    /**
     * Set by the most recently refreshed holder and read by notifyCard.
     */
    private CardCallback callback;

    public void setCardCallback(CardCallback callback) {
        this.callback = callback;
    }

}
