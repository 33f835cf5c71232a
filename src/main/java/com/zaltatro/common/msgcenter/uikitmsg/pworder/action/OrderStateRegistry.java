/*
 * Turns order-state codes read from each chat entity into order-card updates in the chat window.
 * Each handler either hides the card or calls showCard with fixed texts, and some also attach a
 * click action that opens the order page or calls the accept API and logs a statistics event.
 * PWOrderStateMachine reads this map through getHandlers and runs one handler per update on the
 * main thread. The handler under key 0 also drives a per-second countdown through the host's
 * clock, and its onEnter stops that clock when the machine switches to another handler. After
 * accept, reject or a finished countdown, handlers call plugin.requestSingleOrderInfo instead of
 * redrawing the card themselves.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.util.Pair;
import android.view.MenuItem;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWOrderApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.PWOrderPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import java.util.HashMap;

import rx.functions.Action1;

public class OrderStateRegistry extends PWOrderStateMachine.StateMachineHost {

    /**
     * Keyed by the state read from each entity's PWOrderEntity. Keys that share one instance (11
     * and 12, 91 and 92, 3 and 4) show identical cards. The map is created only after
     * super(plugin) returns, so it has to be filled from this constructor's body.
     */
    private HashMap<Integer, StateHandler> handlers = new HashMap<>();

    public OrderStateRegistry(PWOrderPlugin plugin) {
        super(plugin);

        // Runs after the field initializer, so the map exists here. The plugin was already set by
        // the superclass constructor, and the handlers read it only when they run.
        registerHandlers();
    }

    private void registerHandlers() {
        // Only hides the card, whatever the previous state was.
        handlers.put(-1, new StateHandler() {
            @Override
            public void handle(int lastState, UikitMsgUIEntity entity, UIkitChatWindowBridge fragmentBridge) {
                plugin.hideCard();
            }
        });
        // This instance is created once, so countdown is shared by every update routed to key 0
        // and is reset on each handle call.
        handlers.put(0, new StateHandler() {

            // 剩余倒计时
            long countdown;

            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderPlugin.PWOrderEntity uiData = entity.getUiData(PWOrderPlugin.PWOrderEntity.class);
                // Without order info there is nothing to count down or accept, so the card is left
                // as it was and no clock starts.
                if (uiData == null || null == uiData.getOrderInfo()) return;
                final PWOrderInfo orderInfo = uiData.getOrderInfo();
                // Start time minus the server time carried in the entity, so the device clock
                // plays no part. Each one-second tick below lowers it by one.
                countdown = orderInfo.getStartTime() - uiData.getServerTime();
                // Accept action for the card button. Whatever result acceptOrder delivers, it
                // re-requests this order with false and logs the accept event.
                final Runnable runnable = new Runnable() {
                    public void run() {
                        PWOrderApi.acceptOrder(orderInfo.getOrderNo()).subscribe(new Action1<BaseApiResult>() {
                            @Override
                            public void call(BaseApiResult o) {
                                onOrderRequested(o);
                            }

                            public void onOrderRequested(BaseApiResult result) {
                                plugin.requestSingleOrderInfo(orderInfo.getUserId(), orderInfo.getOrderNo(), false);
                                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_ACCEPT).setFo(bridge.getFragment().getSourcePath()));
                            }
                        });
                    }
                };
                // The menu button opens the reject menu. Picking an item opens the reject dialog
                // for this order number, and the dialog's completion callback re-requests the
                // order, as the accept path does.
                plugin.setMenuBtnClick(new View.OnClickListener() {

                    private void showMenu(View view) {
                        PWOrderUtils.showRejectMenu(view, bridge.getFragment().getActivity(), new TitleQuickActionWindow.TitleMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(MenuItem item) {
                                PWOrderUtils.showRejectBottomDialog(bridge.getFragment().getActivity(), getOrderNo2(entity), new Runnable() {
                                    @Override
                                    public void run() {
                                        plugin.requestSingleOrderInfo(orderInfo.getUserId(), orderInfo.getOrderNo(), false);
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onClick(View v) {
                        // Click tracking is wrapped so that an exception from the collector can't
                        // stop the menu from opening.
                        try {
                            DataCollector.getInstance().onViewClick(v);
                        } catch (Throwable e) {
                        }
                        showMenu(v);
                    }
                });
                // Only the string is shown on the card; the boolean decides whether a ticking
                // clock is started.
                Pair<Boolean, String> pair = PWOrderUtils.formatDuration(countdown);
                // true shows the turn-down control. No other handler here passes true.
                showCard("确认接单", buildWaitingText(pair.second), "对方已给你下单", runnable, true, bridge);
                if (pair.first) {
                    // The clock fires at once and then about every second on the main thread.
                    // Example: with countdown 3, the first tick shows 2, the second shows 1, and
                    // at the third tick 1 <= 1 stops the clock and re-requests the order with
                    // true.
                    startTimeClock(new Runnable() {
                        public void run() {
                            // 倒计时结束，向服务器重新同步一次状态
                            if (countdown <= 1) {
                                // The clock is stopped before the request, so no later tick keeps
                                // decrementing or redraws the card.
                                stopTimeClock();
                                plugin.requestSingleOrderInfo(orderInfo.getUserId(), orderInfo.getOrderNo(), true);
                            }
                            // 继续倒计时
                            else {
                                countdown--;
                                Pair<Boolean, String> pair = PWOrderUtils.formatDuration(countdown);
                                showCard("确认接单", buildWaitingText(pair.second), "对方已给你下单", runnable, true, bridge);
                            }
                        }
                    });
                }
            }

            // Called by the machine when another handler takes over, or through leaveCurrent, so
            // the countdown stops once the order leaves this state.
            @Override
            public void onEnter() {
                stopTimeClock();
            }
        });
        // This card has no action and no turn-down control.
        handlers.put(1, new StateHandler() {
            @Override
            public void handle(int lastState, UikitMsgUIEntity entity, UIkitChatWindowBridge bridge) {
                showCard("等待结单", "正在服务中", "订单已开始，快联系对方吧", null, false, bridge);
            }
        });
        handlers.put(90, new StateHandler() {
            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                // The action opens the order page through buildJumpUrl and logs the completed-view
                // event.
                showCard("查看订单", "服务已完成", "陪练已完成，收益已到账钱包", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(buildJumpUrl(entity), "");
                        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_VIEW_COMPLETED).setFo(bridge.getFragment().getSourcePath()));
                    }
                },false, bridge);
            }
        });
        handlers.put(93, new StateHandler() {
            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                showCard("已过期", "超时未接单", "超时未接单，订单已自动取消", null, false, bridge);
                // Logged on every run of this handler, not just the first arrival, because
                // lastState is not checked. It uses StatisticsEvent with the application context,
                // unlike the EasyTraceTask events elsewhere.
                StatisticsManager.onEvent(
                        new StatisticsEvent(KGCommonApplication.getContext(), EasyTraceEvent2.PW_ORDER_EXPIRED)
                .setFo(bridge.getFragment().getSourcePath()).setSvar2("1")
                );
            }
        });
        handlers.put(95, new StateHandler() {
            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                showCard("已拒绝", "订单已拒绝", "可与对方沟通后重新下单", null, false, bridge);
            }
        });
        handlers.put(94, new StateHandler() {
            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                showCard("已取消", "订单被取消", "可与对方沟通后重新下单", null, false, bridge);
            }
        });
        // One instance is registered for 11 and 12, so both show the same refund-handling card and
        // log the same event.
        StateHandler pendingHandler = new StateHandler() {
            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                showCard("前往处理", "对方申请退款", "请在24小时内处理退款", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(buildJumpUrl(entity), "");
                        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_HANDLE_REFUND).setFo(bridge.getFragment().getSourcePath()));
                    }
                },false, bridge);
            }
        };
        handlers.put(11, pendingHandler);
        handlers.put(12, pendingHandler);
        // Shared by 91 and 92. svar1 repeats the card description, so the three refund-view cards
        // log one event name and are told apart by that text.
        StateHandler doneHandler = new StateHandler() {
            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                showCard("查看详情", "退款已完成", "订单金额已退还", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(buildJumpUrl(entity), "");
                        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_VIEW_REFUND)
                                .setFo(bridge.getFragment().getSourcePath())
                                .setSvar1("退款已完成")
                                .setSvar2("1")
                        );
                    }
                },false, bridge);
            }
        };
        handlers.put(91, doneHandler);
        handlers.put(92, doneHandler);
        // Logs the same refund-view event as the handler for 91 and 92, with its own svar1 text.
        handlers.put(2, new StateHandler() {
            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                showCard("查看详情", "等待对方处理", "可与对方沟通处理退款", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(buildJumpUrl(entity), "");
                        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_VIEW_REFUND)
                                .setFo(bridge.getFragment().getSourcePath())
                                .setSvar1("等待对方处理")
                                .setSvar2("1")
                        );
                    }
                },false, bridge);
            }
        });
        // Shared by 3 and 4.
        StateHandler checkingHandler = new StateHandler() {
            @Override
            public void handle(int lastState, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                showCard("查看详情", "客服审核中", "48小时内会通知审核结果", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(buildJumpUrl(entity), "");
                        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_VIEW_REFUND)
                                .setFo(bridge.getFragment().getSourcePath())
                                .setSvar1("客服审核中")
                                .setSvar2("1")
                        );
                    }
                },false, bridge);
            }
        };
        handlers.put(3, checkingHandler);
        handlers.put(4, checkingHandler);
    }

    /**
     * Returns the live map, not a copy; PWOrderStateMachine.setHost keeps this same instance.
     */
    @Override
    public HashMap<Integer, StateHandler> getHandlers() {
        return handlers;
    }

    @Override
    public int getStateType() {
        return 1;
    }
}
