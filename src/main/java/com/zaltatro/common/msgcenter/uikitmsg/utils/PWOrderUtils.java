/*
 * Provides the order flow in chat: bottom dialogs for picking a reject or cancel reason, a dialog
 * to confirm a finished order, one-item popup menus, and helpers for formatting and looking up
 * order, skill and profile data. The reason dialogs and the finish dialog each end in an
 * asynchronous PWOrderApi call. A failed result shows a toast, then the caller's onFinish runs,
 * and the reason dialogs also record a trace tagged with getCurrentSourcePath(). Navigation leaves
 * through EventBus: jumpUrl and the link spans post CardContent, and postPWOrderEvent posts
 * PWOrderEvent. The only static state is the two reason arrays and the hour and day second counts
 * that formatDuration reads.
 */
package com.zaltatro.common.msgcenter.uikitmsg.utils;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.widget.wheel.PickerView;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.dialog8.DialogButtonListener;
import com.zaltatro.common.dialog8.DialogOption;
import com.zaltatro.common.msgcenter.uikitmsg.api.PWOrderApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWSkillDataInfo;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UIkitChatWindowBridge;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.PWOrderPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.card.OrderCard;
import com.zaltatro.common.msgcenter.uikitmsg.pworder.data.CardContent;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ActionItem;
import com.zaltatro.common.widget.TitleQuickActionWindow;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import rx.functions.Action1;

public class PWOrderUtils {
    /**
     * Four reject reasons, shown in this order as the cells of the reject grid.
     */
    private static String[] rejectReasons = {"", "", "", ""};
    /**
     * Four cancel reasons fed to the picker. showCancelBottomDialog preselects index 1, so the
     * array must keep at least two entries.
     */
    private static String[] cancelReasons = {"", "", "",
            ""};
    /**
     * 3600 seconds. daySeconds is derived from it as 86400.
     */
    private static long hourSeconds = 1 * 60 * 60; // 一个小时的秒数
    public static long daySeconds = 24 * hourSeconds; // 一天的秒数


    /**
     * One-element arrays let the anonymous listeners update the chosen text and the highlighted
     * cell, because captured locals must be final. Picking a cell unhighlights the previous one,
     * highlights the new one in white and enables the submit button. Submitting dismisses the
     * dialog and sends the reason with isReject set to true.
     */
    public static void showRejectBottomDialog(Context context, final String orderId, final Runnable onFinish) {
        final BottomDialog dialog = new BottomDialog(context);
        final String[] selectedReason = new String[1];
        View reasonView = LayoutInflater.from(context)
                .inflate(R.layout.uikit_msgc_pw_reject_layout, null);
        GridView reasonGrid = (GridView) reasonView.findViewById(R.id.msgc_pw_reject_grid);
        final TextView[] selectedView = new TextView[1];
        reasonGrid.setAdapter(new ArrayAdapter<String>(context, R.layout.uikit_msgc_pw_reject_item,
                R.id.msgc_pw_reject_tv, rejectReasons) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                View reasonItemView = super.getView(position, convertView, parent);
                final TextView reasonView = (TextView) reasonItemView
                        .findViewById(R.id.msgc_pw_reject_tv);
                reasonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captures the cell's text itself, so the reason that is sent is exactly
                        // what the user saw.
                        selectedReason[0] = reasonView.getText().toString();
                        // Resets the previously picked cell to its normal colour, so only one cell
                        // looks selected at a time.
                        if (selectedView[0] != null) {
                            selectedView[0].setSelected(false);
                            selectedView[0].setTextColor(context.getResources()
                                    .getColor(R.color.color_1e1f21));
                        }
                        reasonView.setSelected(true);
                        reasonView.setTextColor(Color.WHITE);
                        selectedView[0] = reasonView;
                        dialog.findViewById(R.id.msgc_pw_bm_dialog_btn).setEnabled(true);
                        LogUtils.debug("msgc showRejectBottomDialog click " + selectedReason[0]);
                    }
                });
                return reasonItemView;
            }
        });
        dialog.setDialogContent("", reasonView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitOrderAction(orderId, selectedReason[0], onFinish, true);
            }
        });
        dialog.show();
    }


    /**
     * Unlike the reject grid, the picker always has a value. The reason at index 1 is preselected,
     * and selected[0] is seeded to match, so submitting without scrolling sends that reason. For
     * the same reason the submit button is enabled from the start.
     */
    public static void showCancelBottomDialog(Context context, final String orderId, final Runnable onFinish) {
        final BottomDialog dialog = new BottomDialog(context);
        final String[] selected = new String[1];
        View cancelView = LayoutInflater.from(context)
                .inflate(R.layout.uikit_msgc_pw_cancel_layout, null);
        PWPickerView cancelPicker = (PWPickerView) cancelView
                .findViewById(R.id.uikit_msgc_pw_cancel_picker);
        // Copies the reasons into a new ArrayList, so the picker works on its own list and not on
        // the static array.
        cancelPicker.setData(new ArrayList<>(Arrays.asList(cancelReasons)));
        cancelPicker.setSelected(cancelReasons[1]);
        selected[0] = cancelReasons[1];
        // The centred item is drawn at 14dp and the items further out shrink toward 11dp, both
        // converted to pixels for this device.
        cancelPicker.setMaxTextsize(DeviceUtils.dip2px(context, 14.0F));
        cancelPicker.setMinTextsize(DeviceUtils.dip2px(context, 11.0F));
        cancelPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(String text) {
                selected[0] = text;
            }
        });
        dialog.findViewById(R.id.msgc_pw_bm_dialog_btn).setEnabled(true); // 默认设置为可点击状态
        dialog.setDialogContent("", cancelView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitOrderAction(orderId, selected[0], onFinish, false);
            }
        });
        dialog.show();
    }

    /**
     * Both reason dialogs call PWOrderApi.cancelOrder. isReject only chooses which trace event is
     * recorded. The result handler runs in this fixed order: a toast when the result is null or
     * its status is not 1, then onFinish if given, then the trace carrying the reason. Steps two
     * and three run whether or not the call succeeded.
     */
    private static void submitOrderAction(final String orderId, final String reason,
                                          final Runnable onFinish, boolean isReject) {
        PWOrderApi.cancelOrder(orderId, reason).subscribe(new Action1<BaseApiResult>() {
            @Override
            public void call(BaseApiResult result) {
                handleResult(result);
            }

            public void handleResult(BaseApiResult result) {
                if (result == null || result.getStatus() != 1) {
                    ToastUtil.show(KGCommonApplication.getContext(), "");
                }
                if (onFinish != null) {
                    onFinish.run();
                }
                if (!isReject) {
                    StatisticsManager.trace(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_CANCEL)
                            .setFo(getCurrentSourcePath()).setSvar1(reason));
                } else {
                    StatisticsManager.trace(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_REJECT)
                            .setFo(getCurrentSourcePath()).setSvar1(reason));
                }
            }
        });
    }

    /**
     * 获取当前页面的来源路径
     */
    public static String getCurrentSourcePath() {
        // A null current fragment gives "". A DelegateFragment reports its source path, and any
        // other fragment reports its page path.
        String sourcePath = "";
        AbsFrameworkFragment frg = FragmentUtils.getCurrentFragment();
        if (frg == null) {
            sourcePath = "";
        } else if (frg instanceof DelegateFragment) {
            sourcePath = ((DelegateFragment) frg).getSourcePath();
        } else {
            sourcePath = frg.getPagePath();
        }
        return sourcePath;
    }

    /**
     * 确认完成
     */
    public static void showFinishOrderDialog(Context context, final String orderId, final Runnable onFinish) {
        // Only the positive button calls PWOrderApi.finishOrder. Its result gets the same handling
        // as in submitOrderAction: a toast unless the status is 1, then onFinish, but no trace
        // event.
        MsgUiUtils.showMessageDialog(context, "确认完成订单", "请确认陪玩服务已完成，确认完成后将无法发起退款申请或售后",
                "", new DialogButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        PWOrderApi.finishOrder(orderId).subscribe(new Action1<BaseApiResult>() {
                            @Override
                            public void call(BaseApiResult baseApiResult) {
                                handleResult(baseApiResult);
                            }

                            public void handleResult(BaseApiResult result) {
                                if (result == null || result.getStatus() != 1) {
                                    ToastUtil.show(KGCommonApplication.getContext(), "");
                                }
                                if (onFinish != null) {
                                    onFinish.run();
                                }
                            }
                        });
                    }

                    @Override
                    public void onOptionClick(DialogOption dialogOption) {
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
    }

    /**
     * 显示撤销的弹窗
     */
    public static void showUndoMenu(View itemBottom, Context mcontext, final TitleQuickActionWindow.TitleMenuItemClickListener listener) {
        // DeviceUtils.createMenu only provides a Menu to hold the item. It is cleared so that
        // getItem(0) is the single undo entry, whose id R.id.kg_pw_menu_undo is what the listener
        // sees when it is clicked.
        final Menu menu = DeviceUtils.createMenu(mcontext);
        menu.clear();
        menu.add(0, R.id.kg_pw_menu_undo, 0, "")
                .setIcon(R.drawable.kg_uikit_chat_pw_order_undo);
        showActionWindow(itemBottom, mcontext, new ArrayList<ActionItem>() {
            {
                add(new ActionItem(menu.getItem(0)));
            }
        }, listener);
    }

    /**
     * 显示取消弹窗
     */
    public static void showCancelMenu(View itemBottom, Context mcontext, final TitleQuickActionWindow.TitleMenuItemClickListener listener) {
        // Same pattern as showUndoMenu, with the cancel id and icon.
        final Menu menu = DeviceUtils.createMenu(mcontext);
        menu.clear();
        menu.add(0, R.id.kg_pw_menu_cancel, 0, "")
                .setIcon(R.drawable.kg_uikit_chat_pw_order_cancel);
        showActionWindow(itemBottom, mcontext, new ArrayList<ActionItem>() {
            {
                add(new ActionItem(menu.getItem(0)));
            }
        }, listener);
    }

    /**
     * 显示拒绝弹窗
     */
    public static void showRejectMenu(View itemBottom, Context mcontext, final TitleQuickActionWindow.TitleMenuItemClickListener listener) {
        // Same pattern as showUndoMenu, with the reject id and icon.
        final Menu menu = DeviceUtils.createMenu(mcontext);
        menu.clear();
        menu.add(0, R.id.kg_pw_menu_reject, 0, "")
                .setIcon(R.drawable.kg_uikit_chat_pw_order_reject);
        showActionWindow(itemBottom, mcontext, new ArrayList<ActionItem>() {
            {
                add(new ActionItem(menu.getItem(0)));
            }
        }, listener);
    }

    /**
     * 显示退款的弹窗
     */
    public static void showRefundMenu(View itemBottom, Context mcontext, final TitleQuickActionWindow.TitleMenuItemClickListener listener) {
        // Same pattern as showUndoMenu, with the refund id and icon.
        final Menu menu = DeviceUtils.createMenu(mcontext);
        menu.clear();
        menu.add(0, R.id.kg_pw_menu_refund, 0, "")
                .setIcon(R.drawable.kg_uikit_chat_pw_order_refund);
        showActionWindow(itemBottom, mcontext, new ArrayList<ActionItem>() {
            {
                add(new ActionItem(menu.getItem(0)));
            }
        }, listener);
    }

    /**
     * Adds the items in list order, turns on icon display and shows the window anchored to
     * itemBottom.
     */
    private static void showActionWindow(View itemBottom, Context mcontext, ArrayList<ActionItem> items,
                                         TitleQuickActionWindow.TitleMenuItemClickListener listener) {
        MenuPopupWindow menuPopupWindow = new MenuPopupWindow(mcontext, listener);
        for (ActionItem item : items) {
            menuPopupWindow.addActionItem(item);
        }
        menuPopupWindow.setShowIcon(true);
        menuPopupWindow.show(itemBottom);
    }

    /**
     * Returns a flag paired with a label. For more than 86400 seconds, the label uses the whole
     * number of days. For 3601 to 86400 seconds it uses whole hours, and the flag is true only
     * while the hour count is 1: 5000 gives 1 and true, 7200 gives 2 and false. For 3600 seconds
     * or fewer, DateUtils2.formatSeconds formats the label and the flag is true.
     */
    public static Pair<Boolean, String> formatDuration(long seconds) {
        boolean isMuchLessMin = false;
        String result = null;
        if (seconds > daySeconds) {
            result = String.format("", seconds / (daySeconds));
        } else if (seconds > hourSeconds) {
            result = String.format("", seconds / (hourSeconds));
            if (seconds / (hourSeconds) <= 1) {
                isMuchLessMin = true;
            }
        } else {
            isMuchLessMin = true;
            result = DateUtils2.formatSeconds(null, seconds);
        }
        return new Pair<>(isMuchLessMin, result);
    }

    /**
     * 处理富文本
     */
    public static CharSequence linkifyContent(PWOrderPlugin.PWOrderEntity pwOrderEntity) {
        // Without the markers, the content is returned as plain text.
        final CharSequence content;
        // link text
        if (pwOrderEntity.getContent().contains("") &&
                pwOrderEntity.getContent().contains("")) {
            // 先解析，然后根据不同的链接类型逐一设置不同的参数和颜色
            Spanned spanCharText =
                    Html.fromHtml(pwOrderEntity.getContent()
                            .replace("", "<a href=''>").replace("", ""));
            // Html.fromHtml turns each anchor into a URLSpan. Each span is then swapped for a
            // ClickableSpan, keyed by its index so it can find its own URL and colour.
            final SpannableStringBuilder sb = new SpannableStringBuilder(spanCharText);
            URLSpan[] urls = sb.getSpans(0, spanCharText.length(), URLSpan.class);
            for (int i = 0; i < urls.length; i++) {
                URLSpan span = urls[i];
                applyLinkSpan(sb, span, pwOrderEntity, i);
                // Removed only after applyLinkSpan has read the span's start and end. Removing it
                // first would make getSpanStart return -1.
                sb.removeSpan(span);
            }
            content = sb;
        } else {
            content = pwOrderEntity.getContent();
        }
        return content;
    }

    /**
     * Link i takes its URL from extras.hl[i].params.url, falling back to "", and its colour from
     * hl[i].color with "#" prepended, falling back to Color.CYAN. A malformed colour string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    private static void applyLinkSpan(SpannableStringBuilder sb, URLSpan span,
                                      PWOrderPlugin.PWOrderEntity pwOrderEntity, final int i) {
        int start = sb.getSpanStart(span);
        int end = sb.getSpanEnd(span);
        String curUrl = pwOrderEntity.extras != null && pwOrderEntity.extras.hl != null && pwOrderEntity.extras.hl.length > i
                && pwOrderEntity.extras.hl[i].params != null ? pwOrderEntity.extras.hl[i].params.url : "";

        final String url = curUrl;
        int colorInt = pwOrderEntity.hl != null && pwOrderEntity.hl.length > i ?
                Color.parseColor("#" + pwOrderEntity.hl[i].color) : Color.CYAN;
        final int colorId = colorInt;

        sb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Uses the per-link colour and removes the underline that URL links would
                // otherwise get.
                ds.setColor(colorId);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (!TextUtils.isEmpty(url)) {
                    // An empty URL posts nothing, so the link only clears its highlight and may
                    // trace.
                    EventBus.getDefault().post(new CardContent(url, ""));
                }

                ((TextView) widget).setHighlightColor(Color.TRANSPARENT);

                // The trace fires only for the link at index 1, and only when its URL contains
                // "order-create".
                if (i == 1 && url.contains("order-create"))
                    StatisticsManager.trace(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_CREATE_LINK)
                            .setSvar1(""));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 根据生日计算年龄
     */
    public static String calculateAge(long curTimeStamp, String birthday) {
        // An empty birthday gives "0", and a birthday after curTimeStamp takes the branch at 495.
        // A birthday that fails to parse as yyyy-MM-dd is logged and returns the initial value.
        // The parsed date is midnight in the default time zone.
        String ageStr = "";
        try {
            if (TextUtils.isEmpty(birthday)) {
                ageStr = "0";
            } else {
                Date d = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
                long selectedTimeStamp = d.getTime();

                if (selectedTimeStamp > curTimeStamp) {
                    ageStr = "";// 出错了
                } else {
                    // Counts whole days between the two times plus one, then divides by 365. A
                    // span of 364 full days gives 365 days and age 1, and 729 days gives 730 and
                    // age 2. The divisor 86,400,000 still fits in an int.
                    long days = (curTimeStamp - selectedTimeStamp) / (1000 * 60 * 60 * 24) + 1;
                    int age = (int) (days / 365);
                    if (age < 0) {
                        ageStr = "";
                    } else {
                        ageStr = String.valueOf(age) + "";
                    }
                }
            }
        } catch (ParseException e) {
            LogUtils.logException(e);
        }

        return ageStr;
    }

    private static final String[] CONSTELLATIONS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};

    /**
     * Constellation 1 (白羊座) to 12 (双鱼座); other values give "".
     */
    public static String getConstellationName(int constellation) {
        return constellation >= 1 && constellation <= CONSTELLATIONS.length ? CONSTELLATIONS[constellation - 1] : "";
    }

    /**
     * Loads the web fragment class by name and requires it to be a support Fragment. Any failure,
     * such as a missing class or a failed cast, is printed and nothing opens. A caller's Bundle is
     * written to directly, and gameId goes into "web_url".
     */
    @Deprecated
    public static void openFlexoWebPage(long gameId, Bundle para) {
        try {
            Class<? extends android.support.v4.app.Fragment> clazz = Class.forName("com.zaltatro.android.app.flexowebview.KGFelxoWebFragment").asSubclass(android.support.v4.app.Fragment.class);
            if (para == null) {
                para = new Bundle();
            }
            para.putString("web_url", "" + gameId);
            para.putString("web_title", "");
            FragmentUtils.startFragment(clazz, para);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribers on the default EventBus receive the order id in a PWOrderEvent.
     */
    public static void postPWOrderEvent(long pwOrderId) {
        PWOrderEvent event = new PWOrderEvent();
        event.pwOrderId = pwOrderId;
        EventBus.getDefault().post(event);
    }

    /**
     * Each view starts at alpha 0, becomes VISIBLE when its animation starts, and fades to alpha 1
     * over 200ms. The first null entry ends the loop, so the views after it are not animated.
     */
    public static void fadeInViews(final View... views) {
        for (final View view : views) {
            if (view == null) break;
            view.setAlpha(0);
            view.animate().alpha(1).setDuration(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setAlpha(0);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }

    /**
     * Returns the first item whose status is 1. It returns null when there is no such item or the
     * list is null or empty. dataInfo itself must not be null.
     */
    public static PWSkillDataInfo.SkillBeanListItem findActiveSkill(PWSkillDataInfo dataInfo) {
        PWSkillDataInfo.SkillBeanListItem[] list = dataInfo.getList();
        PWSkillDataInfo.SkillBeanListItem skillBeanListItem = null;

        if (list != null && list.length > 0) {
            for (PWSkillDataInfo.SkillBeanListItem item : list) {
                if (item.getStatus() == 1) {
                    skillBeanListItem = item;
                    break;
                }
            }
        }
        return skillBeanListItem;
    }

    /**
     * Keeps every item whose status is 1, in list order. The result is never null and may be
     * empty.
     */
    public static ArrayList<PWSkillDataInfo.SkillBeanListItem> listActiveSkills(PWSkillDataInfo dataInfo) {
        ArrayList<PWSkillDataInfo.SkillBeanListItem> result = new ArrayList<>();
        PWSkillDataInfo.SkillBeanListItem[] list = dataInfo.getList();

        if (list != null && list.length > 0) {
            for (PWSkillDataInfo.SkillBeanListItem item : list) {
                if (item.getStatus() == 1) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the skill has no game. The extra under "key_can_use_first_price" is
     * unboxed, so it must be a non-null Boolean. A positive first-order price replaces the base
     * price when that extra is true. Otherwise a positive sale is applied as a percentage with
     * integer division: 999 at sale 85 gives 84915 / 100 = 849.
     */
    public static OrderCard buildSkillItem(final PWSkillDataInfo.SkillBeanListItem skillBeanListItem,
                                           final UIkitChatWindowBridge bridge, String title) {
        OrderCard orderCardItem = null;
        PWSkillDataInfo.SkillInfoGame skillInfoGame = skillBeanListItem.getGame();
        if (skillInfoGame != null) {
            orderCardItem = new OrderCard(bridge);
            int price = skillBeanListItem.getPrice();
            Boolean canUseFirstNewPrice = (Boolean) bridge.getMsgModel().getExtra("key_can_use_first_price");
            int firstPrice = skillBeanListItem.getFirstOrderPrice();
            if (canUseFirstNewPrice && firstPrice > 0) {
                price = firstPrice;
                if (LogUtils.isDebug()) {
                    LogUtils.debug("pworder price firstPrice " + price + " gameName " + skillBeanListItem.getGame().getName());
                }
            } else {
                int sale = skillBeanListItem.getSale();
                if (sale > 0) {
                    price = price * sale / 100;
                }
                if (LogUtils.isDebug()) {
                    LogUtils.debug("pworder price  " + price + " sale " + sale + " gameName " + skillBeanListItem.getGame().getName());
                }
            }
            String unit = TextUtils.isEmpty(skillInfoGame.getUnit()) ? "" : skillInfoGame.getUnit();
            // Displays the price divided by 100. 849 becomes 8.49, shown as "8.49" followed by the
            // unit. The 19dp size span covers exactly the characters of that number, so the unit
            // keeps its normal size.
            float fe = ((float) price / 100);
            String priceStr = String.format("%s%s", fe, unit);
            SpannableString priceSpan = new SpannableString(priceStr);
            priceSpan.setSpan(new AbsoluteSizeSpan(19, true), 0, String.valueOf(fe).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            String pic = skillInfoGame.getPic();
            String desc = skillInfoGame.getName();

            orderCardItem.setImageUrl(pic);
            orderCardItem.bind(new OrderCard.OrderCardData(title, priceSpan, desc, new Runnable() {
                @Override
                public void run() {
                    // The suffix is percent-encoded by Uri.encode before it is appended to the
                    // order page URL.
                    String jumpUrl = skillBeanListItem.getPlaceOrderPageUrl() + Uri.encode("&from=chat");
                    jumpUrl(jumpUrl, "");
                    StatisticsManager.trace(new EasyTraceTask(EasyTraceEvent2.PW_ORDER_PLACE)
                            .setFo(bridge.getFragment().getSourcePath()));
                }
            }, false));
        }

        return orderCardItem;
    }


    /**
     * 派发链接
     */
    public static void jumpUrl(String url, String title) {
        // Logs the URL even when it is empty, but posts CardContent only when it is not.
        LogUtils.debug("msgc jumpUrl to " + url);
        if (!TextUtils.isEmpty(url)) {
            EventBus.getDefault().post(new CardContent(url, title));
        }
    }

    /**
     * String.replace changes every occurrence of "https", not just the prefix. A URL that contains
     * "https" again later has that part changed too. Null, empty and non-https values are returned
     * unchanged.
     */
    public static String downgradeToHttp(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("https")) {
            return url.replace("https", "http");
        } else {
            return url;
        }
    }

    /**
     * Status codes 1 through 12 each have their own branch, and any other value falls to the
     * default.
     */
    public static String getOrderStatusText(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = "";
                break;
            case 2:
                statusText = "";
                break;
            case 3:
                statusText = "";
                break;
            case 4:
                statusText = "";
                break;
            case 5:
                statusText = "";
                break;
            case 6:
                statusText = "";
                break;
            case 7:
                statusText = "";
                break;
            case 8:
                statusText = "";
                break;
            case 9:
                statusText = "";
                break;
            case 10:
                statusText = "";
                break;
            case 11:
                statusText = "";
                break;
            case 12:
                statusText = "";
                break;
            default:
                statusText = "";
        }
        return statusText;
    }

    /**
     * MediaPlayer.prepare() runs synchronously, so this call blocks while the source is opened.
     * The result is the player's duration in milliseconds. An empty path, or any exception while
     * opening, gives 0.
     */
    public static long getAudioDuration(String path) {
        long duration = 0;
        if (!TextUtils.isEmpty(path)) {
            try {
                MediaPlayer mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                long playerDuration = mediaPlayer.getDuration();
                mediaPlayer.release();
                duration = playerDuration;
            } catch (Exception e) {
                LogUtils.logThrowable(e);
            }
        }
        return duration;
    }
}
