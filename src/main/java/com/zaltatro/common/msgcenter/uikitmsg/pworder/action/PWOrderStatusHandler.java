/*
 * Maps each order state code to a StateHandler that draws the chat window's order status bar
 * through the plugin. Most entries call showCard with a title, a hint and a button Runnable; the
 * button usually opens the order's jump URL and logs a trace event tagged with the fragment's
 * source path. States with extra actions also install a menu-button listener. Some codes share one
 * handler instance: 11 and 12, 91 and 92, 3 and 4. States 0 and 1 use their own classes, which
 * reach back through their host field.
 */
package com.zaltatro.common.msgcenter.uikitmsg.pworder.action;

import android.view.MenuItem;
import android.view.View;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWOrderInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWSkillDataInfo;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.PWOrderPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.card.OrderCard;
import com.zaltatro.common.msgcenter.uikitmsg.utils.PWOrderUtils;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;
import com.zaltatro.framework.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Host for the order state machine, with state type 0 and a handler map built once in the
 * constructor.
 */
public class PWOrderStatusHandler extends PWOrderStateMachine.StateMachineHost {
    /**
     * Keys are order state codes; codes not put here, such as 5, have no entry in this map.
     */
    private HashMap<Integer, StateHandler> handlers = new HashMap<>();

    public PWOrderStatusHandler(PWOrderPlugin plugin) {
        super(plugin);
        // Fills the map after the base constructor has run; each handler keeps this instance as
        // its host.
        initHandlers();
    }

    @Override
    public HashMap<Integer, StateHandler> getHandlers() {
        // Returns the live map rather than a copy, so a caller's changes affect this host.
        return this.handlers;
    }

    @Override
    public int getStateType() {
        return 0;
    }

    // Maps each order state code to the handler that fills the status bar.
    private void initHandlers() {
        // State -1 shows a pager with one order-now card per active skill; with no skill info, or
        // no active skills, the card is hidden instead.
        this.handlers.put(-1, new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWSkillDataInfo skillDataInfo = entity.getUiData(PWOrderPlugin.PWOrderEntity.class).getSkillInfo();
                if (skillDataInfo != null) {
                    ArrayList<PWSkillDataInfo.SkillBeanListItem> skillBeanListItems = PWOrderUtils.listActiveSkills(skillDataInfo);
                    // An empty skill list hides the card and returns before any cards are built.
                    if (CollectionUtils.isEmpty((Collection) skillBeanListItems)) {
                        PWOrderStatusHandler.this.plugin.hideCard();
                        return;
                    }
                    ArrayList<OrderCard> orderCards = new ArrayList<>();
                    for (PWSkillDataInfo.SkillBeanListItem skillInfo : skillBeanListItems) {
                        orderCards.add(PWOrderUtils.buildSkillItem(skillInfo, bridge, "立即下单"));
                    }
                    if (CollectionUtils.isNotEmpty(orderCards)) {
                        // The items are set on the pager before the card is made visible.
                        PWOrderStatusHandler.this.plugin.refreshViewPagerCard(orderCards, bridge);
                        PWOrderStatusHandler.this.plugin.showCard();
                    }
                    return;
                }
                PWOrderStatusHandler.this.plugin.hideCard();
            }
        });
        // The countdown handler keeps minusTime between its handle call and the clock's ticks, so
        // it is a class of its own.
        this.handlers.put(0, new WaitingCountdownHandler(this));
        this.handlers.put(1, new ConfirmCompleteHandler(this));
        // State 90, a completed order: the button reopens the jump URL to order again and logs an
        // order-again click labelled as coming from the status bar.
        this.handlers.put(90, new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderStatusHandler.this.showCard("再来一单", "订单已完成", "期待您的再次光临！", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(PWOrderStatusHandler.this.buildJumpUrl(entity), "");
                        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.ORDER_AGAIN_CLICK).setFo(bridge.getFragment().getSourcePath()).setSvar1("订单状态栏"));
                    }
                }, false, bridge);
            }
        });
        // State 93, an expired order: besides the reorder button, each run of this handler also
        // logs an expired-card impression.
        this.handlers.put(93, new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderStatusHandler.this.showCard("重新下单", "订单已过期", "超时未接单，订单已自动取消", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(PWOrderStatusHandler.this.buildJumpUrl(entity), "");
                        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.REORDER_CLICK).setFo(bridge.getFragment().getSourcePath()).setSvar1("已过期"));
                    }
                }, false, bridge);
                // Uses StatisticsEvent with the application context instead of EasyTraceTask, and
                // fires on display, not on a click.
                StatisticsManager.track(new StatisticsEvent(KGCommonApplication.getContext(), EasyTraceEvent2.ORDER_EXPIRED_SHOW).setFo(bridge.getFragment().getSourcePath()).setSvar2("0"));
            }
        });
        // States 95 and 94 repeat 93's reorder button with their own texts and svar1 label, but
        // log no impression.
        this.handlers.put(95, new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderStatusHandler.this.showCard("重新下单", "订单被拒绝", "可与大神沟通后重新下单哦", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(PWOrderStatusHandler.this.buildJumpUrl(entity), "");
                        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.REORDER_CLICK).setFo(bridge.getFragment().getSourcePath()).setSvar1("被拒绝"));
                    }
                }, false, bridge);
            }
        });
        this.handlers.put(94, new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderStatusHandler.this.showCard("重新下单", "订单已取消", "你已取消订单，可重新下单", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(PWOrderStatusHandler.this.buildJumpUrl(entity), "");
                        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.REORDER_CLICK).setFo(bridge.getFragment().getSourcePath()).setSvar1("已取消"));
                    }
                }, false, bridge);
            }
        });
        // Shared by 11 and 12: the card has no button action (null Runnable), only the menu, which
        // goes through showOrderMenu with 0 so the cancel trace gets the refund-pending label.
        StateHandler refundApllyHander = new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderStatusHandler.this.showCard("申请中", "退款申请中", "已申请，等待大神处理", null, true, bridge);
                // A new listener is installed on each handle call, so it captures the current
                // entity and bridge.
                PWOrderStatusHandler.this.plugin.setMenuBtnClick(new View.OnClickListener() {
                    public void showMenu(View anchor) {
                        PWOrderStatusHandler.this.showOrderMenu(anchor, bridge, entity, 0);
                    }

                    @Override
                    public void onClick(View v) {
                        // Tracking errors are dropped so the menu still opens.
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable th) {
                        }
                        showMenu(v);
                    }
                });
            }
        };
        this.handlers.put(11, refundApllyHander);
        this.handlers.put(12, refundApllyHander);
        // Shared by 91 and 92: the detail button opens the jump URL and logs VIEW_DETAIL_CLICK
        // with svar2 "0".
        StateHandler refundOkHander = new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderStatusHandler.this.showCard("查看详情", "退款成功", "你发起的退款申请已通过", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(PWOrderStatusHandler.this.buildJumpUrl(entity), "");
                        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.VIEW_DETAIL_CLICK).setFo(bridge.getFragment().getSourcePath()).setSvar1("退款成功").setSvar2("0"));
                    }
                }, false, bridge);
            }
        };
        this.handlers.put(91, refundOkHander);
        this.handlers.put(92, refundOkHander);
        // State 2, a refund that was sent back: it shows a detail card and, like 11 and 12,
        // installs the menu, passing 1 so the cancel trace gets the sent-back label.
        this.handlers.put(2, new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderStatusHandler.this.showCard("查看详情", "退款申请被退回", "可协商后再申请退款", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(PWOrderStatusHandler.this.buildJumpUrl(entity), "");
                        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.VIEW_DETAIL_CLICK).setFo(bridge.getFragment().getSourcePath()).setSvar1("退款申请被退回").setSvar2("0"));
                    }
                }, true, bridge);
                PWOrderStatusHandler.this.plugin.setMenuBtnClick(new View.OnClickListener() {
                    public void showMenu(View anchor) {
                        PWOrderStatusHandler.this.showOrderMenu(anchor, bridge, entity, 1);
                    }

                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable th) {
                        }
                        showMenu(v);
                    }
                });
            }
        });
        // Shared by 3 and 4; only the texts and svar1 differ from the state 2 detail button.
        StateHandler refundCheckHander = new StateHandler() {
            public void handle(int stateCode, final UikitMsgUIEntity entity, final UIkitChatWindowBridge bridge) {
                PWOrderStatusHandler.this.showCard("查看详情", "客服审核中", "48小时内会通知审核结果", new Runnable() {
                    public void run() {
                        PWOrderUtils.jumpUrl(PWOrderStatusHandler.this.buildJumpUrl(entity), "");
                        StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.VIEW_DETAIL_CLICK).setFo(bridge.getFragment().getSourcePath()).setSvar1("客服审核中").setSvar2("0"));
                    }
                }, false, bridge);
            }
        };
        this.handlers.put(3, refundCheckHander);
        this.handlers.put(4, refundCheckHander);
    }

    /**
     * Builds the menu for the refund states. Picking its item opens a confirm dialog; on confirm,
     * the order is reloaded and a cancel-refund click is logged. stateCode is 0 from 11 and 12 and
     * 1 from state 2, and it only chooses the svar1 label.
     */
    private void showOrderMenu(View anchor, final UIkitChatWindowBridge bridge, final UikitMsgUIEntity entity, final int stateCode) {
        PWOrderUtils.showUndoMenu(anchor, bridge.getFragment().getActivity(), new TitleQuickActionWindow.TitleMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                PWOrderUtils.showFinishOrderDialog(bridge.getFragment().getActivity(), PWOrderStatusHandler.this.getOrderNo2(entity), new Runnable() {
                    public void run() {
                        // Order info is read when the dialog is confirmed; if there is none,
                        // nothing is requested or tracked.
                        PWOrderInfo orderInfo = PWOrderStatusHandler.this.getOrderInfo(entity);
                        if (orderInfo != null) {
                            PWOrderStatusHandler.this.plugin.requestSingleOrderInfo(orderInfo.getUserId(), orderInfo.getOrderNo(), false);
                            StatisticsManager.track(new EasyTraceTask(EasyTraceEvent2.CANCEL_REFUND_CLICK).setFo(bridge.getFragment().getSourcePath()).setSvar1(stateCode == 0 ? "退款申请中" : "退款申请被退回"));
                        }
                    }
                });
            }
        });
    }
}
