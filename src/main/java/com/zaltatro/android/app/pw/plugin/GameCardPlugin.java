/*
 * Chat input plugin that opens a game card page for the current chat partner. getName, getIconRes
 * and getKey describe the entry, and onAttach does the work: it records a click statistic, then
 * subscribes to PeiwanApi.getGameCards. Each emitted card is turned into a web page launch. When
 * the card has no list data or there is no current fragment, a fixed default card-list page opens
 * in KGFelxoWebFragment. Otherwise the card's list_page_url is first offered to MiniAppUrlUtils,
 * and the web fragment starts only when that call does not intercept it.
 */
package com.zaltatro.android.app.pw.plugin;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.miniapp.utils.MiniAppUrlUtils;
import com.zaltatro.android.app.pw.PWWebFragment;
import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.GameCard;
import com.zaltatro.common.msgcenter.uikitmsg.api.PeiwanApi;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.InputPlugin;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import rx.Subscriber;

public class GameCardPlugin extends InputPlugin {
    @Override
    public String getName() {
        return "游戏名片";
    }

    @Override
    public int getIconRes() {
        return R.drawable.uikit_chat_game_card;
    }

    @Override
    public String getKey() {
        // The key is the plugin's class name, so each plugin class yields its own key.
        return GameCardPlugin.class.getName();
    }

    @Override
    protected void onAttach(Context activity, final ChatKey key) {
        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.GAME_CARD_CLICK));
        // Completion and errors are ignored, so a failed request opens nothing.
        PeiwanApi.getGameCards().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
                // Each emitted item is cast to GameCard, so the stream must only emit GameCard
                // objects.
                handleGameCard((GameCard) o);
            }

            public void handleGameCard(GameCard gameCard) {
                AbsFrameworkFragment fragment = FragmentUtils.getCurrentFragment();
                // without card data or a current fragment, fall back to the default card list page
                if (gameCard == null || gameCard.getData() == null || gameCard.getData().getList() == null
                        || fragment == null) {
                    Bundle bundle = new Bundle();
                    String url = "https://pages.example/b5c31bc0-d589-11ea-9e75-2f2e084ea273/game-cardList.html#/";
                    // The fallback page still receives the partner's uid and opens with the auto
                    // web view flag, just as the main path does.
                    bundle.putString("web_url", url);
                    bundle.putString("web_title", "");
                    bundle.putLong(KGFelxoWebFragment.EXTRA_USER_ID, key.hisUid);
                    bundle.putBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", true);
                    FragmentUtils.startFragment(KGFelxoWebFragment.class,bundle);
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("web_url", gameCard.getData().getList_page_url());
                bundle.putString("web_title", "");
                // The main path stores the partner uid and label under PWWebFragment's keys, while
                // the fallback uses KGFelxoWebFragment's uid key.
                bundle.putLong(PWWebFragment.EXTRA_USER_ID, key.hisUid);
                bundle.putString(PWWebFragment.EXTRA_USER_NAME, key.label);
                bundle.putBoolean("KG_FELXO_WEB_IS_AUTO_WEB_VIEW", true);

                // Before the URL is offered to the interceptor, the partner's uid is also written
                // into the current fragment's own arguments under KGFelxoWebFragment's key.
                fragment.getArguments().putLong(KGFelxoWebFragment.EXTRA_USER_ID, key.hisUid);

                // interceptUrl needs the current fragment as an AbsBaseFragment. The web fragment
                // is started only when the call returns false.
                if (!MiniAppUrlUtils.interceptUrl((AbsBaseFragment) fragment, gameCard.getData().getList_page_url(), false)) {
                    FragmentUtils.startFragment(KGFelxoWebFragment.class, bundle);
                }
            }
        });
    }
}
