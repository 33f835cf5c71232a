/*
 * Shows one message list, either notifications or orders, chosen by the "PW_ChatUid" argument.
 * onViewCreated reads the mode first, then builds the title bar and the list, since both depend on
 * it. A SingleChatLiveData feeds the list, and each non-null update reorders the entries, hands
 * them to a reused adapter, starts an async delete for the mode's tag and scrolls to position 0.
 * Resume and pause set and clear the current scene in the message background process, and
 * onDestroy detaches the observer.
 */
package com.zaltatro.android.app.pw;

import android.arch.lifecycle.Observer;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.adapter.OrderMessageAdapter;
import com.zaltatro.android.app.pw.adapter.SystemMessageAdapter;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.annotation.FragmentAnnotation;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgDbHelper;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.SingleChatLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.model.PwMessageModel;
import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.widget.recyclerview.KGLinearLayoutManager;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

@FragmentAnnotation(id = 459055655)
public class PWSystemMessageFragment extends DelegateFragment {

    private KGRecyclerView recyclerView;
    private SystemMessageAdapter notificationAdapter;
    private OrderMessageAdapter orderAdapter;
    private TextView emptyTextView;

    /**
     * Created in initViews and detached in onDestroy, so onDestroy relies on the view having been
     * created.
     */
    private SingleChatLiveData messageLiveData;
    private Observer<List<UikitMsgUIEntity>> listObserver;

    /**
     * Also used as the uid of the ChatKey, so in notification mode the LiveData is queried with
     * uid -1.
     */
    private long chatUid;

    /**
     * Read by the title, the empty text, the adapter choice, the delete tag and the scene name; it
     * must be set before setupTitleBar and initViews run.
     */
    private boolean isNotificationMode = false;

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.uikit_msgc_system_message_fragment, parent, false);
    }

    /**
     * The delegates are enabled and initialised before any styling call uses getTitleDelegate, and
     * the title is picked from isNotificationMode, so the mode must already be known.
     */
    private void setupTitleBar() {
        enableTitleDelegate();
        initDelegates();
        applyTitleBarStyle();
        getTitleDelegate().setTitleColorRes(R.color.v8_edit_text_hint);
        getTitleDelegate().setTitleBarStyle(0);
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setTitle((CharSequence) (isNotificationMode ? "通知" : "订单消息"));
        getTitleDelegate().getMenuButton().setVisibility(View.GONE);
    }

    /**
     * Makes the bar background transparent, tints the back icon black, sets black text, then
     * refreshes so the changes show.
     */
    protected void applyTitleBarStyle() {
        getTitleDelegate().setBackgroundColor(0);
        Bitmap back = BitmapFactory.decodeResource(getResources(), R.drawable.svg_kg_common_ic_title_bar_back);
        getTitleDelegate().getBackImageView().setImageBitmap(back);
        getTitleDelegate().getBackImageView().getDrawable().setColorFilter(SkinColorUtil.getColorFilter(getResources().getColor(R.color.black)));
        getTitleDelegate().setTextColor(Color.BLACK);
        getTitleDelegate().refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        chatUid = getArguments().getLong("PW_ChatUid");
        // A uid of -1 opens the notification list instead of the order list
        isNotificationMode = chatUid == -1L;

        setupTitleBar();
        initViews(view);
    }

    private void initViews(View view) {
        emptyTextView = (TextView) view.findViewById(R.id.pw_empty_text);
        if (isNotificationMode)
            emptyTextView.setText("暂无通知");
        recyclerView = (KGRecyclerView) view.findViewById(R.id.system_message_list_rv);
        final KGLinearLayoutManager layoutManager = new KGLinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        // With reverseLayout, adapter position 0 is drawn at the bottom edge, which is where
        // scrollToPosition(0) in the observer lands.
        layoutManager.setReverseLayout(true);
        List<String> tags = new ArrayList<String>();
        recyclerView.setLayoutManager(layoutManager);

        if (isNotificationMode)
            tags.add("pw_notification");
        else
            tags.add("pw_order");

        // The query is keyed by chatUid and filtered by PwMessageModel.SUPPORTED_TAGS.
        messageLiveData = new SingleChatLiveData(
                new ChatKey(0L, chatUid, ""),
                PwMessageModel.SUPPORTED_TAGS);

        listObserver = new Observer<List<UikitMsgUIEntity>>() {
            @Override
            public void onChanged(List<UikitMsgUIEntity> msgList) {
                updateList(msgList);
            }

            public void updateList(List<UikitMsgUIEntity> convList) {
                if (convList != null) {
                    // Reverses the delivered list in place before it reaches the adapter; for
                    // example [A, B, C] becomes [C, B, A], so with the reversed layout C sits at
                    // the bottom and A at the top.
                    Collections.reverse(convList);
                    if (isNotificationMode) {
                        if (notificationAdapter != null) {
                            notificationAdapter.setItems(convList);
                            notificationAdapter.notifyDataSetChanged();
                        } else {
                            // The cast expects the LiveData to deliver an ArrayList; the first
                            // non-null update creates the adapter and later updates reuse it
                            // through setItems.
                            notificationAdapter = new SystemMessageAdapter((ArrayList<UikitMsgUIEntity>) convList);
                            recyclerView.setAdapter(notificationAdapter);
                        }
                        // Runs on every non-null update, so each refresh starts another background
                        // delete for this tag.
                        markMessagesRead("pw_notification");
                        recyclerView.scrollToPosition(0);
                    } else {
                        if (orderAdapter != null) {
                            orderAdapter.setItems(convList);
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            orderAdapter = new OrderMessageAdapter((ArrayList<UikitMsgUIEntity>) convList);
                            recyclerView.setAdapter(orderAdapter);
                        }
                        markMessagesRead("pw_order");
                        recyclerView.scrollToPosition(0);
                    }
                }

                // Runs whether or not the list was null, so the choice between the list and the
                // empty text follows every update.
                if (CollectionUtils.isEmpty(convList)) {
                    emptyTextView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyTextView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Observing with this fragment as owner ties delivery to the fragment's lifecycle.
        messageLiveData.observe(this, listObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The first call removes the single observer; the second drops any other observer
        // registered with this fragment as owner.
        messageLiveData.removeObserver(listObserver);
        messageLiveData.removeObservers(this);
    }

    /**
     * Starts the async delete for the tag with type 1 and ignores the result and any error, so a
     * failed delete changes nothing on screen.
     */
    private void markMessagesRead(String tag) {
        UikitMsgDbHelper.deleteByTypeAsync(tag, 1)
            .subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(Boolean result) {}
        });
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The scene is set from a task posted to the main looper, so it takes effect after the
        // current resume work; the pause handler clears it directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // In order mode the scene name is "pw_order_list", which differs from the
                // "pw_order" tag used for the list and the delete.
                UikitMsgBackgroudProcess.ProcessBridge.getBridge().setCurrentScene(new UikitMsgBackgroudProcess.CurrentScene(
                        isNotificationMode ? "pw_notification" : "pw_order_list"));
            }
        });
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Clearing on pause pairs with setting on resume, so the scene is only claimed while this
        // list is in the foreground.
        UikitMsgBackgroudProcess.ProcessBridge.getBridge().setCurrentScene((UikitMsgBackgroudProcess.CurrentScene) null);
    }
}
