/*
 * Shows a horizontal strip of preset quick messages in a chat view and sends the one the user
 * taps. updateVisibility inflates the strip from a ViewStub on the first call with show true and
 * wires up the adapter. After that it only toggles visibility and passes new message lists to the
 * adapter. A tap goes through the adapter's click listener to sendMessage, which posts the text as
 * an alert message to the chat's target user. The strip hides itself after the third counted tap.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.zaltatro.common.R;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendResult;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.CollectionUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

class QuickMsgHelper {

    private View quickMessageView;
    private MainChatView chatView;

    private QuickMsgAdapter adapter;
    /**
     * Counts every tap since this helper was created; it is never reset, so once it reaches three,
     * each later accepted tap hides the strip again.
     */
    private int sentCount;

    public QuickMsgHelper(MainChatView chatView) {
        this.chatView = chatView;
    }

    public void updateVisibility(boolean show, List<String> list) {
        // ViewStub.inflate may only run once, so the inflated view is cached. Later calls rely on
        // quickMessageView and adapter having been set by an earlier call with show true.
        if (show && quickMessageView == null) {
            ViewStub viewStub = (ViewStub) chatView.findViewById(R.id.list_out_input_quick_message_vs);
            quickMessageView = viewStub.inflate();
            // The fragment is optional; when it exists, the new strip is registered with it
            // through addIgnoredView.
            if (chatView.getFragment() != null) {
                chatView.getFragment().addIgnoredView(quickMessageView);
            }
            initQuickList(quickMessageView);
        }

        quickMessageView.setVisibility(show ? View.VISIBLE : View.GONE);
        // A null or empty list leaves the adapter untouched.
        if (CollectionUtils.isNotEmpty(list)) {
            adapter.addMessages(list);
        }
    }

    private void initQuickList(View quickMessageView) {
        adapter = new QuickMsgAdapter();
        adapter.setClickListener(new QuickMsgAdapter.QuickMsgClickListener() {

            @Override
            public void onMsgClick(final String msg) {
                // Counted before the interval check, so throttled taps also move toward the hide
                // threshold.
                sentCount++;
                // Taps are sent only when checkClickInterval(1000L) returns true. For example,
                // taps at 0 ms, 300 ms and 1200 ms give sentCount 1, 2 and 3, but the second tap
                // sends nothing.
                if (DisplayUtil.checkClickInterval(1000L)) {
                    sendMessage(msg);
                    // 点击达到三次后隐藏快捷消息栏
                    if (sentCount >= 3) {
                        // Posting defers the hide until after the current click dispatch, so the
                        // strip is not removed while its own item is still handling the tap.
                        QuickMsgHelper.this.quickMessageView.post(new Runnable() {
                            @Override
                            public void run() {
                                QuickMsgHelper.this.quickMessageView.setVisibility(View.GONE);
                            }
                        });
                    }

                    StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.QUICK_MSG_CLICK).setSvar1(msg));
                }
            }
        });
        RecyclerView rv = (RecyclerView) quickMessageView.findViewById(R.id.uikit_quick_msg_list);
        // Horizontal and not reversed: messages scroll left to right in adapter order.
        rv.setLayoutManager(new LinearLayoutManager(quickMessageView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(adapter);
    }

    private void sendMessage(String msg) {
        // Nothing is sent without a message model and a target entity, because the title and the
        // receiver uid come from them.
        if (chatView != null && chatView.getMsgModel() != null) {
            ChatKey targetEntity = chatView.getTargetEntity();
            if (targetEntity != null) {
                // The sender nickname is read from EnvironmentUtils when the message is sent, not
                // when the strip is built.
                Observable<UikitMsgSendResult> observable = UikitMsgSendApi.sendAlertMessage(chatView.getMsgModel().getTitle(), targetEntity.hisUid,
                        EnvironmentUtils.getNickName(), msg);

                observable.subscribe(new Action1<UikitMsgSendResult>() {
                    @Override
                    public void call(UikitMsgSendResult result) {
                        // Status 1 counts as success. Any other status shows the server's error
                        // text, and a null result is ignored.
                        if (result != null && result.getStatus() != 1) {
                            ToastUtil.show(chatView.getContext(), result.getError());
                        }
                    }
                }, new Action1<Throwable>() {
                    // An error consumer is supplied so that a failed request does not reach
                    // RxJava's OnErrorNotImplementedException path; failures are dropped without
                    // feedback.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
            }
        }
    }
}
