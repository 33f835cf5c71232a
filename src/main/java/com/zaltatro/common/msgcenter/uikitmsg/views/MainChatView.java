/*
 * Builds the chat screen from an inflated layout: a message list, an input bar, and containers
 * above, below and over the list. Callers run initAdapter first, which creates the list adapter
 * and scroll tracking, and then bindFragment, which binds the model and input plugins;
 * setAdapterList and scrollToListEnd return early until those have run. New data goes through
 * setAdapterList, which shows the list with an entrance on first load and, when the user was
 * already at the bottom, scrolls to the newest message after a short delay. Scroll listeners share
 * the visible-range and at-end fields, which drive exposure callbacks on visible holders. release
 * destroys plugins and drops the adapter.
 */
package com.zaltatro.common.msgcenter.uikitmsg.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.uikitmsg.card.ChatViewHolder;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.model.ChatWindowRegistry;
import com.zaltatro.common.msgcenter.uikitmsg.model.PluginManager;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.BasePlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.InputPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.InputPluginView;
import com.zaltatro.common.skinpro.widget.SkinUpdatable;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.recyclerview.KGLinearLayoutManager;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

/**
 * 功能描述：私信主视图。含消息列表（KG 版）、InputPluginView 输入栏、顶部/底部浮层容器。
 */
public class MainChatView extends ConstraintLayout implements SkinUpdatable {
    private InputPluginView inputPluginView;
    private MainChatRecyclerView recyclerView;
    private PluginChatAdapter adapter;
    private SparseArray<BasePlugin> pluginArray;// 全部插件list
    /**
     * Maps each holder type to the plugin that reported it. It is filled while item types are
     * looked up, so that holder creation can find the plugin for a type.
     */
    private SparseArray<BasePlugin> holderPluginArray;
    private FrameLayout maskView;
    private FrameLayout overlayContainer;
    private LinearLayout inputBottomContainer;
    private LinearLayout topContainer;
    private LinearLayout bottomContainer;
    private FrameLayout listInTop;// 列表层最顶层
    private FrameLayout listInBottom;// 列表层最底层
    private Subscriber<? super Object> pendingSubscription;
    private Subscription listSubscription;
    private QuickMsgHelper quickMsgHelper;
    private UikitChatModel msgModel;
    /**
     * True when the list cannot scroll further down. Starting as true lets the first data load
     * scroll to the newest message.
     */
    private boolean isListEnd = true;
    private ChatKey targetEntity;
    /**
     * Together with firstVisiblePosition, this bounds the adapter positions that
     * refreshVisibleItems exposes. Both stay 0 until a scroll or a data load records them.
     */
    private int lastVisiblePosition;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisiblePosition;
    private DelegateFragment fragment;
    /**
     * When false, the first data load shows the list after a short delay instead of fading and
     * sliding it in.
     */
    private boolean needEnterAnimate = true;

    public MainChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews must run first, because initAttrs writes to the input bar that initViews
        // finds.
        initViews();
        initAttrs(attrs);
    }

    public void setEditableState(boolean isEditable){
        inputPluginView.setEditableState(isEditable);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MainChatView);
        // The emoji and voice icons are shown by default, and the hint text is null when the
        // attribute is absent.
        boolean showEmojiIco = array.getBoolean(R.styleable.MainChatView_show_emoji_ico, true);
        boolean showVoiceIco = array.getBoolean(R.styleable.MainChatView_show_voice_ico, true);
        String inputHintText = array.getString(R.styleable.MainChatView_input_hint_text);
        inputPluginView.setVoiceVisibility(showVoiceIco);
        inputPluginView.setEmojiVisibility(showEmojiIco);
        inputPluginView.setInputHintText(inputHintText);
        // The styled attribute array must be recycled once its values are read.
        array.recycle();
    }

    public MainChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initAttrs(attrs);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_chatfragment_main_view, this, true);
        recyclerView = findViewById(R.id.list_in);
        inputPluginView = findViewById(R.id.list_out_input_plugin);
        inputBottomContainer = findViewById(R.id.list_out_input_bottom);
        topContainer = findViewById(R.id.list_out_top);
        bottomContainer = findViewById(R.id.list_out_bottom);
        listInTop = findViewById(R.id.list_in_top);
        listInBottom = findViewById(R.id.list_in_bottom);
        overlayContainer = findViewById(R.id.list_over);
        maskView = findViewById(R.id.list_mask);

        // When the input bar moves by more than 10px (the keyboard opens or closes), the list jumps
        // to its end without animation, so the newest message stays above the bar.
        inputPluginView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {//键盘弹出
                // Example: a bottom edge moving from 1800 to 1795 is ignored, while a move from
                // 1800 to 1200 scrolls the list.
                if (bottom < (oldBottom - 10) || bottom > (oldBottom + 10)) {
                    scrollToListEnd(false);//键盘弹出不做动画
                }
            }
        });

        pluginArray = new SparseArray<>();
        holderPluginArray= new SparseArray<>();

        initScrollListener();
    }

    private void initScrollListener() {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True when the list can move in either direction, so a list whose items all fit
                // on screen gets no exposure refresh when scrolling stops.
                boolean canScrollVertical = recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Only a LinearLayoutManager updates the range; with any other layout manager
                    // the previous values are reused.
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                LogUtils.debug("mainChatView onScrollStateChanged firstVisibleItemPosition " + firstVisiblePosition + " lastFirstVisibleItem " + lastVisiblePosition + " visibleItemCount " + visibleItemCount + " totalItemCount " + totalItemCount + " newState " + newState + " canScroll" + canScrollVertical);
                // 判断屏幕是否停止滚动,以及listview是否可以滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && canScrollVertical) {
                    refreshVisibleItems();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Calls onExpose for adapter positions from firstVisiblePosition up to and including
     * lastVisiblePosition. Positions with no bound holder, or whose holder is not a
     * ChatViewHolder, are skipped.
     */
    private void refreshVisibleItems() {
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            // Each position is guarded on its own, so an exception from one holder is logged and
            // the remaining positions are still exposed.
            try {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof ChatViewHolder) {
                    ((ChatViewHolder) holder).onExpose(i);
                }
            } catch (Exception e) {
                LogUtils.printException(e);
            }
        }
    }

    public void initAdapter(final PluginManager pluginManager) {

        LogUtils.print("msgc main ChatView initAdapter " + this);

        // The plugin manager receives pluginArray, and release later destroys whatever plugins
        // that array holds.
        pluginManager.setPluginsByType(pluginArray);

        // The adapter, layout manager and listeners are created only once. Later calls only pass
        // the plugin array to the manager again.
        if (adapter == null) {
            adapter = new PluginChatAdapter(new PluginChatAdapter.HolderFactory() {
                @Override
                public KGRecyclerView.ViewHolder createViewHolder(int type) {
                    // Type -1 gets a blank view for entities that no plugin handles. Any other
                    // type is looked up in holderPluginArray, which getItemType2 filled when the
                    // list asked for that position's type.
                    return type == -1 ? new KGRecyclerView.ViewHolder(new View(getContext())) {} : holderPluginArray.get(type).getHolder(type);
                }


                @Override
                public int getItemType2(int position, UikitMsgUIEntity uiEntity) {
                    int holderType;
                    BasePlugin plugin = pluginManager.getPlugin(uiEntity);
                    if (plugin != null) {
                        holderType = plugin.getHolderType(uiEntity);
                        // SparseArray.append with a key that is already present replaces the
                        // plugin, so the last plugin to report a type owns it.
                        holderPluginArray.append(holderType, plugin);
                    } else
                        holderType = -1;
                    return holderType;
                }
            }, new ArrayList<>());
            KGLinearLayoutManager layoutManager = new KGLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            maskView.setOnTouchListener(new OnTouchListener() {
                public boolean handleTouch(View v, MotionEvent event) {
                    // Only the touch-down of a gesture switches the input bar, through
                    // showVoiceInput.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (inputPluginView != null) {
                            inputPluginView.showVoiceInput();
                        }
                    }
                    // Returning false leaves the touch unconsumed, so it continues to whatever
                    // handles it next.
                    return false;
                }

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        // Collection errors are swallowed so that they cannot block the touch
                        // handling that follows.
                        DataCollector.getInstance().collectTouch(v, event);
                    } catch (Throwable ignored) {
                    }
                    return handleTouch(v, event);
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // canScrollVertically(1) is false at the bottom edge, so isListEnd becomes
                    // true when the list is scrolled to its end. keepListEndIfAtEnd and
                    // setAdapterList read this flag.
                    if (recyclerView.canScrollVertically(1)) {
                        isListEnd = false;
                    } else {
                        isListEnd = true;
                    }
                    LogUtils.debug("msgc canScrollVertically " + isListEnd);
                }
            });

            //这两个是固定的，设为1px , 不是宽度，是高度
            recyclerView.getmHeaderArea().getLayoutParams().height = 1;
            recyclerView.getmFooterArea().getLayoutParams().height = 1;
        }
    }

    public SparseArray<BasePlugin> getPluginSparseArray() {
        return pluginArray;
    }

    public void showQuickMessages(boolean show, List<String> quickMsgArray) {
        // The helper is created on first use and reused after that.
        if (quickMsgHelper == null) {
            quickMsgHelper = new QuickMsgHelper(this);
        }
        quickMsgHelper.updateVisibility(show, quickMsgArray);
    }

    public KGRecyclerView getKgRecyclerView() {
        return recyclerView;
    }

    public void addToListOutTop(View view, LayoutOptions options) {
        // Defaults to full width and content height when no options or params are given.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (options != null && options.layoutParams != null) {
            layoutParams = options.layoutParams;
        }
        // The top container holds one view at a time; a new view replaces the previous one.
        topContainer.removeAllViews();
        topContainer.addView(view, layoutParams);
        topContainer.setVisibility(VISIBLE);
        if (options != null && options.animate) {
            // The view starts hidden with zero height and is made visible on the first animation
            // frame, so it appears only once its growth begins.
            view.setVisibility(GONE);
            view.getLayoutParams().height = 0;
            view.requestLayout();

            // Grows to targetHeight, or to the view's measured height when targetHeight is 0 or
            // less, over 200 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, options.targetHeight > 0 ? options.targetHeight : ViewUtils.measureHeight(view));
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.setDuration(200);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Integer h = (Integer) valueAnimator.getAnimatedValue();
                    view.getLayoutParams().height = h;
                    view.requestLayout();
                    LogUtils.verbose("msgc", "addToListOutTop h:" + h);
                    if (view.getVisibility() != VISIBLE) {
                        view.setVisibility(VISIBLE);
                    }
                    // Each frame changes the layout, so a list that is already at its end is kept
                    // there.
                    keepListEndIfAtEnd(false);
                }
            });

            post(new Runnable() {
                @Override
                public void run() {
                    valueAnimator.start();
                }
            });

            valueAnimator.start();
        }
    }

    public void addToListOutBottom(View view, LayoutOptions options) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (options != null && options.layoutParams != null) {
            layoutParams = options.layoutParams;
        }

        // Views are appended without clearing, so several can stack in the bottom container, and
        // no animation is applied.
        bottomContainer.addView(view, layoutParams);
    }

    public void setNeedEnterAnimate(boolean needAni) {
        this.needEnterAnimate = needAni;
    }


    public DelegateFragment getFragment() {
        return fragment;
    }

    public void bindFragment(DelegateFragment delegateFragment, UikitChatModel msgModel) {
        this.msgModel = msgModel;
        // The chat key comes from the model's list adapter. Without a key nothing is bound, and
        // debug builds throw instead.
        targetEntity = msgModel.getListAdapter().chatKey;
        if (targetEntity == null) {
            if (LogUtils.isDebugMode()) {
                throw new RuntimeException("targetEntity exception");
            }
        } else {
            if (inputPluginView != null) {
                inputPluginView.setTargetEntity(targetEntity);
                inputPluginView.bindModel(msgModel, delegateFragment);
            }
            // Once fragment is set here, scrollToListEnd can proceed; until then it returns early.
            this.fragment = delegateFragment;
            fragment.addIgnoredView(bottomContainer);
            fragment.addIgnoredView(topContainer);
            //初始化输入栏的插件
            for (InputPlugin plugin : msgModel.getInputPlugins()) {
                addInputPlugin(plugin);
            }
        }
    }

    public UikitChatModel getMsgModel() {
        return msgModel;
    }

    public ChatKey getTargetEntity() {
        return targetEntity;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The trace string is built only when logging is on, because touch dispatch runs for every
        // event.
        if (LogUtils.logEnabled) {
            LogUtils.trace("MainChatView", "dispatchTouchEvent() ev: " + ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public PluginChatAdapter getAdapter() {
        return adapter;
    }

    public void keepListEndIfAtEnd(boolean smooth) {
        LogUtils.debug("msgc keepListEndWithCurrentIsEnd " + isListEnd);
        // Relies on the last scroll state: if the user scrolled up to read older messages, the
        // list is left where it is.
        if (isListEnd) {
            scrollToListEnd(smooth);
        }
    }

    /**
     * 滚动列表
     * @param smooth 是否有滑动动画
     */
    public void scrollToListEnd(boolean smooth) {
        if (getFragment() == null || !getFragment().isAlive()) {
            //防Fragment未被加载的情况
            return;
        }
        LinearLayoutManager layoutManager = recyclerView.getLinearLayoutManager();
        KGRecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = 0;
        if (layoutManager == null || adapter == null) {
            return;
        }

        // count is the last position that the adapter reports through getItemCount, which can
        // differ from the data size given by getCount. The data size decides whether there is
        // anything to scroll to.
        count = adapter.getItemCount() - 1;

        LogUtils.debug("tmk keepListEndWithCurrentIsEnd endIndex " + count + " child count " + layoutManager.getChildCount() + " datasCount: " + adapter.getCount());
        if (adapter.getCount() < 1) {
            return;
        }

        if(layoutManager.getChildCount()<=2 ){
            return;
        }
        LogUtils.debug("tmk keepListEndWithCurrentIsEnd smooth " + smooth + " endIndex " + count);
        // Smooth scrolling animates through the intermediate items; otherwise the list jumps
        // straight to the end.
        if (smooth) {
            recyclerView.smoothScrollToPosition(count);
        } else {
            recyclerView.scrollToPosition(count);
        }

    }

    public void release() {
        // Teardown order: the scene is cleared, recording is cancelled, every non-null plugin is
        // destroyed and the array is emptied, subscriptions are cancelled, and the adapter is
        // dropped so that setAdapterList and refreshAdapter become no-ops.
        ChatWindowRegistry.clearCurrentScene();

        inputPluginView.cancelRecord();
        for (int i = 0; i < pluginArray.size(); i++) {
            BasePlugin plugin = pluginArray.valueAt(i);
            if (plugin != null)
                plugin.destroy();
        }
        pluginArray.clear();
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
        }
        adapter = null;
    }

    /**
     * A null layoutParams means the default full-width, content-height params. A targetHeight of 0
     * or less means the animated height is measured from the view.
     */
    public static class LayoutOptions {
        LinearLayout.LayoutParams layoutParams;
        boolean animate;
        int targetHeight;

        public LayoutOptions(LinearLayout.LayoutParams layoutParams, boolean animate, int targetHeight) {
            this.layoutParams = layoutParams;
            this.animate = animate;
            this.targetHeight = targetHeight;
        }
    }

    public void setAdapterList(ArrayList<UikitMsgUIEntity> arrayList) {
        if (adapter == null) {
            return;
        }
        // Read before setItems replaces the data: an empty adapter means this is the first load.
        final boolean alreadyList = adapter.getCount() != 0;
        adapter.setItems(arrayList);
        if (!alreadyList) {
            showListWithAnimation();
        }
        LogUtils.debug("tmk setAdapterList size " + arrayList.size() + " mIsListEnd: " + isListEnd + " smooth " + alreadyList);
        // Example: the first load of 20 messages brings the list in and then jumps to the end,
        // while later loads scroll smoothly.
        final boolean smooth = alreadyList;

        // The scroll waits 80 ms, or 200 ms when the last message's type is 10101.
        long delay = getScrollDelay(arrayList);

        // isListEnd is read at this moment, so a user reading older messages is not pulled down by
        // new data.
        if (isListEnd) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug("tmk setAdapterList keepListEnd 0" + " delay " + delay);
                    scrollToListEnd(smooth);
                    LogUtils.debug("tmk setAdapterList keepListEnd 1");
                    // After the scroll, holders that are now on screen get their exposure
                    // callback.
                    updateVisibleRange();
                }
            }, delay);
        }
    }

    private long getScrollDelay(ArrayList<UikitMsgUIEntity> arrayList) {
        try {
            // An empty list makes endIndex -1, and a null list or entity also throws; both cases
            // are caught and give the 80 ms default.
            int endIndex = arrayList.size() - 1;
            if (arrayList.get(endIndex).getEntity().getMsgtype() == 10101) {
                return 200;
            }

        } catch (Throwable e) {
        }
        return 80;
    }

    private void updateVisibleRange() {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            visibleItemCount = layoutManager.getChildCount();
            totalItemCount = layoutManager.getItemCount();
            int lastFirstVisiableItem = 0;
            int firstVisibleItemPosition = 0;
            if (layoutManager instanceof LinearLayoutManager) {
                lastFirstVisiableItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // An unchanged range returns early, so the same items are not exposed twice in a
                // row.
                if (lastFirstVisiableItem == lastVisiblePosition && firstVisibleItemPosition == firstVisiblePosition)
                    return;

                lastVisiblePosition = lastFirstVisiableItem;
                firstVisiblePosition = firstVisibleItemPosition;
            }

            // With another layout manager, the stored range is left as it was and is still walked.
            refreshVisibleItems();
        } catch (Exception exception) {
            LogUtils.printException(exception);
        }
    }

    private void showListWithAnimation() {
        // The list stays hidden until the animation starts or the delay passes.
        recyclerView.setVisibility(View.INVISIBLE);
        if (this.needEnterAnimate) {
            recyclerView.setAlpha(0);
            // Starts fully transparent and 200 px lower, then fades and slides into place over 200
            // ms.
            recyclerView.setTranslationY(200);
            recyclerView.animate().alpha(1).translationY(0).setDuration(200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    recyclerView.setAlpha(0);
                    // Alpha is set to 0 again before the list is shown, so it becomes visible
                    // fully transparent.
                    recyclerView.setVisibility(View.VISIBLE);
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
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    public void refreshAdapter() {
        // adapter is null before initAdapter and after release.
        if (adapter != null) {
            adapter.refreshItems();
        }
    }

    public void addInputPlugin(InputPlugin plugin) {
        inputPluginView.addPlugin(plugin);
    }

    public void setInputHintText(String text) {
        inputPluginView.setInputHintText(text);
    }

    public void setEmojiVisibility(final boolean show) {
        inputPluginView.setEmojiVisibility(show);
    }


    public void setVoiceVisibility(final boolean show) {
        inputPluginView.setVoiceVisibility(show);
    }

    @Override
    public void updateSkin() {
        LogUtils.debug("msgc mainChatView updateSkin");
        // Runs only once a model is bound. It refreshes the model's colours and then binds the
        // model to the input bar again.
        if (inputPluginView != null && msgModel != null) {
            msgModel.refreshSkinColors();
            inputPluginView.bindModel(msgModel, fragment);
        }
    }
}
