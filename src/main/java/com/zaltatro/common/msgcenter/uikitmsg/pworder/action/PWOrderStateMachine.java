/*
 * Holds the current order state and sends each entity update to the matching StateHandler from a
 * host's map, falling back to a default handler for unknown codes. StateMachineHost supplies that
 * map along with the tools handlers use: a main-looper Handler, a one-second repeating clock that
 * restarts when the system time or time zone changes, and helpers that build card text, jump URLs
 * and order fields from an entity. setHost must succeed before handleUpdate does anything.
 * Dispatches and clock ticks all run on the main looper through the same host Handler.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.card.OrderCard;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.PWOrderPlugin;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 陪玩订单状态机
 */
public class PWOrderStateMachine {

    //当前状态
    private int state;

    //宿主
    private StateMachineHost host;

    //当前要处理的 StateHandler
    private StateHandler current;

    //默认 StateHandler
    private StateHandler defaultHandler;

    //所有需要处理的 StateHandler
    private HashMap<Integer, StateHandler> handlers = new HashMap<>();

    /**
     * state becomes lastState for the first handle call. defaultHandler may be null, in which case
     * updates with unknown codes are dropped.
     */
    public PWOrderStateMachine(int state, StateHandler defaultHandler) {
        this.state = state;
        this.defaultHandler = defaultHandler;
    }

    public void setHost(StateMachineHost host) {
        // A null host, or one whose map is null, is ignored and the earlier host stays. Otherwise
        // the host's own map instance is used.
        if (host != null && host.getHandlers() != null) {
            this.handlers = host.getHandlers();
            this.host = host;
        }
    }

    public StateMachineHost getHost() {
        return host;
    }

    /**
     * 如果可以，离开当前状态
     */
    public void leaveCurrent() {
        // Runs the exit hook without clearing current, so the next handleUpdate calls it again on
        // the same handler as the previous one.
        if (current != null) {
            current.onEnter();
        }
    }

    /**
     * 把数据更新到状态机中
     */
    public void handleUpdate(final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
        // If setHost never succeeded, host is null here and every update is dropped.
        if (handlers == null || host == null) return;

        PWOrderPlugin.PWOrderEntity uiData = entity.getUiData(PWOrderPlugin.PWOrderEntity.class);
        if (uiData == null) return;
        final int newState = uiData.getState();
        // Codes with no entry fall back to defaultHandler.
        StateHandler handler = handlers.get(newState);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            // current is switched right away, but the old handler's onEnter and the new handler's
            // handle run later on the main thread, in that order.
            final StateHandler previous = current;
            current = handler;
            host.handler.post(new Runnable() {
                public void run() {
                    if (previous != null) previous.onEnter();
                    // handle sees the state from before this update; state moves to the new code
                    // only after handle returns.
                    current.handle(state, entity, bridge);
                    state = newState;
                }
            });
        }
    }

    /**
     * Timer, receiver and running flag live on the host, so each host runs at most one clock at a
     * time.
     */
    public abstract static class StateMachineHost {

        PWOrderPlugin plugin;
        private Handler handler;

        public abstract HashMap<Integer, StateHandler> getHandlers();

        public abstract int getStateType();

        public StateMachineHost(PWOrderPlugin plugin) {
            this.plugin = plugin;
            this.handler = new Handler(Looper.getMainLooper());
        }

        private Timer timer;
        private BroadcastReceiver timeChangeReceiver;
        private boolean running;

        /**
         * Calling this again replaces the previous timer and receiver with ones for the new
         * runnable.
         */
        public void startTimeClock(final Runnable runnable) {
            LogUtils.debug("msgc fsm timer startTimeClock");
            running = true;
            scheduleTimer(runnable);
            registerTimeChangeReceiver(runnable);
        }

        /**
         * 系统时间或时区变化时重新开始计时
         */
        private void registerTimeChangeReceiver(final Runnable runnable) {
            // Only one receiver stays registered. A time-change restart goes back through
            // startTimeClock, which reaches this point and unregisters the receiver that just
            // fired.
            if (timeChangeReceiver != null) {
                unregisterTimeChangeReceiver();
            }
            timeChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.debug("msgc fsm timer mTimeChangeReveiver " + intent.getAction());
                    cancelTimer();
                    startTimeClock(runnable);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            BroadcastHelper.registerReceiver(timeChangeReceiver, filter);
        }

        /**
         * Always ends with one fresh Timer. With delay 0 the first tick fires at once, then
         * repeats with a fixed delay of 1000 ms.
         */
        private void scheduleTimer(final Runnable runnable) {
            if (timer == null) {
                timer = new Timer();
            }
            else {
                cancelTimer();
                timer = new Timer();
            }
            timer.schedule(new TimerTask() {
                public void run() {
                    postTick(runnable);
                }
            }, 0, 1000);
        }

        private void cancelTimer() {
            if (timer != null) {
                try {
                    timer.cancel();
                    // Cleared only if cancel returns normally.
                    timer = null;
                } catch (IllegalStateException e) {
                    LogUtils.printException(e);
                }
            }
        }

        /**
         * Ticks arrive on the Timer's own thread and are posted to the main looper. The running
         * check drops ticks that were already queued when stopTimeClock ran.
         */
        private void postTick(final Runnable runnable) {
            LogUtils.debug("msgc fsm timer recursive");
            handler.post(new Runnable() {
                public void run() {
                    if (running) {
                        runnable.run();
                        LogUtils.debug("msgc fsm timer runnable");
                    }
                }
            });
        }

        public void stopTimeClock() {
            running = false;
            // Removes every pending post on this Handler, including queued ticks and any update
            // dispatch the machine posted to the same Handler.
            handler.removeCallbacksAndMessages(null);
            cancelTimer();
            unregisterTimeChangeReceiver();
            LogUtils.debug("msgc fsm timer stopTimeClock");
        }

        private void unregisterTimeChangeReceiver() {
            BroadcastHelper.unregisterReceiver(timeChangeReceiver);
            timeChangeReceiver = null;
        }

        public CharSequence buildWaitingText(String text) {
            // The inserted duration is also passed to highlight as the part to color #00BAFF.
            return StringUtil.highlight(String.format("待接单，剩余 %s", text), text, "#00BAFF", 0, 0);
        }

        public void showCard(String title, CharSequence description, String statusTitle, Runnable runnable, boolean showTurnDown, UIkitChatWindowBridge bridge) {
            OrderCard.OrderCardData data = new OrderCard.OrderCardData(title, description, statusTitle, runnable, showTurnDown);
            // Card data is refreshed before the card is made visible.
            plugin.refreshCard(data, bridge);
            plugin.showCard();
        }

        public String buildJumpUrl(UikitMsgUIEntity entity) {
            PWOrderPlugin.PWOrderEntity uiData = entity.getUiData(PWOrderPlugin.PWOrderEntity.class);
            if (uiData != null && null!= uiData.getOrderInfo()) {
                // Uri.encode turns "&from=chat" into "%26from%3Dchat", so the suffix is appended
                // in encoded form.
                return uiData.getOrderInfo().getJumpUrl() + Uri.encode("&from=chat");
            }
            return "";
        }

        /**
         * Returns "" when there is no order info, whereas getOrderInfo returns null in that case.
         */
        public String getOrderNo2(UikitMsgUIEntity entity) {
            PWOrderPlugin.PWOrderEntity uiData = entity.getUiData(PWOrderPlugin.PWOrderEntity.class);
            if (uiData != null && null!= uiData.getOrderInfo()) {
                return uiData.getOrderInfo().getOrderNo();
            }
            return "";
        }

        public PWOrderInfo getOrderInfo(UikitMsgUIEntity entity) {
            PWOrderPlugin.PWOrderEntity uiData = entity.getUiData(PWOrderPlugin.PWOrderEntity.class);
            if (uiData != null && null!= uiData.getOrderInfo()) {
                return uiData.getOrderInfo();
            }
            return null;
        }
    }
}
