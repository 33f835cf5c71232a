/*
 * Builds a chat input bar that inflates one layout holding an edit box, emoji, more, voice and
 * send buttons, a record button, an emoticon pager and a four-column grid of plugin cards. The bar
 * switches between the soft keyboard, the emoji panel, the more panel and voice recording.
 * bindModel has to run after construction, because it wires every listener, takes the sender tag
 * from the model's title and applies the model's colors. setTargetEntity supplies the chat whose
 * hisUid the text and voice sends go to. The shared flag panelOpen, read together with the current
 * child visibilities, decides what each button click does next. Plugin card taps look up pluginMap
 * by key and call that plugin's onAttach.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.msgchat.adapter.ChatEmoticonViewPageAdapter;
import com.zaltatro.android.app.msgchat.widget.EmoticonsEditText;
import com.zaltatro.android.app.widget.CirclePageIndicator;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendResult;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.InputBoxController;
import com.zaltatro.common.msgcenter.uikitmsg.model.base.UikitChatModel;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget.InputExtendLayout;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.widget.InputRecordButton;
import com.zaltatro.common.msgcenter.uikitmsg.utils.MsgUiUtils;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.SoftKeyBoardListener;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import rx.functions.Action1;

public class InputPluginView extends FrameLayout {
    Context context;

    private RecyclerView moreContainer;
    EmoticonsEditText inputEt;
    ImageView emojiButton;
    private ImageView moreButton;
    private ImageView voiceButton;
    private TextView sendButton;
    private InputRecordButton recordButton;
    private InputExtendLayout extendLayout;
    private ViewGroup emojiContainer;
    private View containerView;

    /**
     * Created on the first registerPlugin call; cards only come from addPlugin, which registers
     * first, so the map exists by the time a card can be tapped.
     */
    private HashMap<String, InputPlugin> pluginMap;

    //表情、更多或语音面板是否处于打开状态
    boolean panelOpen = false;
    // 是否允许语音输入
    private boolean voiceEnabled = true;
    /**
     * The same list instance is handed to the adapter, so addPlugin only has to append and notify.
     */
    private List<PluginItem> pluginItems;
    private PluginAdapter adapter;
    private ViewPager emoticonPager;
    private CirclePageIndicator emoticonIndicator;

    //目标会话实体
    private ChatKey targetEntity;
    /**
     * Stays null until bindModel; every controller callback below checks it before use.
     */
    private UikitChatModel baseMsgModel;
    //发送消息需要的tag,ui传入,需要给网络传入的tag
    private String senderTag;
    /**
     * Gives the root view for the keyboard listener, and gives the statistics source path when it
     * is a DelegateFragment.
     */
    private AbsFrameworkFragment mFgt;

    /**
     * Builds the whole view tree right away, before bindModel has given any listeners or colors.
     */
    public InputPluginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    public InputPluginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Releases the record button; call it when the screen goes away during a recording.
     */
    public void cancelRecord() {
        if (recordButton != null) {
            recordButton.release();
        }
    }

    private void initView(AttributeSet attrs) {
        // Inflated without a parent, so the layout root's own layout attributes are dropped and
        // the addView call at the end gives it FrameLayout default params.
        containerView = inflate(context, R.layout.view_input_plugin, null);
        inputEt = containerView.findViewById(R.id.uikit_input_et);

        moreContainer = containerView.findViewById(R.id.uikit_chat_more_container);
        emojiButton = containerView.findViewById(R.id.uikit_chat_emoji);
        moreButton = containerView.findViewById(R.id.uikit_chat_more);
        sendButton = containerView.findViewById(R.id.uikit_chat_send);
        voiceButton = containerView.findViewById(R.id.uikit_chat_voice);
        recordButton = containerView.findViewById(R.id.uikit_input_voice_tv);
        extendLayout = containerView.findViewById(R.id.uikit_input_extend_fl);
        emojiContainer = containerView.findViewById(R.id.uikit_chat_emoji_container);

        // Views must be looked up first, because the adapter needs moreContainer and the emoticon
        // pager writes into inputEt.
        initAdapter();
        initPanels(containerView);
        addView(containerView);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initAdapter() {
        pluginItems = new ArrayList<>();

        adapter = new PluginAdapter(context, pluginItems);
        // Four cards per row; six plugins, for example, fill one row of four and a second row of
        // two.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        moreContainer.setLayoutManager(layoutManager);
        moreContainer.setAdapter(adapter);
        adapter.setClickListener((item) -> {
            // A key with no registered plugin is ignored; the plugin gets whatever targetEntity
            // was last set, which is null before setTargetEntity.
            if (pluginMap.get(item.key) != null)
                Objects.requireNonNull(pluginMap.get(item.key)).onAttach(context, targetEntity);
        });
    }

    public void addPlugin(InputPlugin plugin) {
        // A duplicate key replaces the plugin in the map but still adds a second card, so both
        // cards then open the later plugin.
        registerPlugin(plugin, plugin.getKey());
        // Uses the iconRes field captured when the plugin was built, but calls getName again for
        // the title.
        pluginItems.add(new PluginItem(plugin.getName(), plugin.iconRes, plugin.getKey()));
        adapter.notifyDataSetChanged();
    }

    public void addExtendView(View view, boolean isScrollable) {
        // Each call adds one more child and replaces the release listener, so only the last
        // listener set is in effect.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        extendLayout.addView(view, params);
        extendLayout.setOnInputExtendLayoutListener(new InputExtendLayout.InputExtendLayoutListener() {
            @Override
            public void onTouchReleased() {
                //显示语音输入
                showVoiceInput();

                // showVoiceInput sets panelOpen to true. It stays set only while the record button
                // shows, so the next emoji, more or voice click takes the matching branch.
                panelOpen = recordButton.getVisibility() == VISIBLE;
            }
        });
        // The flag doubles as the voice switch: when it is false the voice button is gone and
        // showVoiceInput keeps the record button hidden.
        voiceEnabled = isScrollable;
        voiceButton.setVisibility(isScrollable ? VISIBLE : GONE);
    }

    public void setEmojiVisibility(boolean isShow) {
        emojiButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setVoiceVisibility(boolean isShow) {
        voiceEnabled = isShow;
        voiceButton.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setMoreVisibility(boolean isShow) {
    }

    public void setInputHintText(String text) {
        // A null or empty text brings back the default hint instead of clearing it.
        inputEt.setHint(TextUtils.isEmpty(text) ? "输入消息…" : text);
    }

    //绑定输入控件
    private void bindInputView() {
        // Debug builds fail fast; release builds return and leave the edit box and send button
        // without listeners.
        if (baseMsgModel == null) {
            if (LogUtils.isDebug())
                throw new RuntimeException("baseMsgModel can not be null!");
            return;
        }

        // When the model has no controller, a fresh default is used only for the listeners below;
        // it is not stored in the model, so the keyboard and emoji callbacks, which read the
        // model's controller, skip it.
        InputBoxController inputController = baseMsgModel.getInputController();

        //如果没有设置输入控制器，则恢复成默认的输入控制器
        if (inputController == null) {
            inputController = new InputBoxController();
        }

        // Gives the controller a handle on this view so its listeners can drive the bar.
        inputController.setInputPlugin(this);

        inputEt.addTextChangedListener(inputController.getTextWatcher());
        inputEt.setSelectAllOnFocus(false);

        //点击EditText显示输入法
        inputEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().onClick(v);
                } catch (Throwable e) {
                    // 数据采集异常不影响点击
                }
                // The 100 ms delay runs after the click is handled, then marks panels closed, goes
                // back to resize mode, restores the emoji icon and hides both panels through
                // onKeyboardShown.
                inputEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        panelOpen = false;
                        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                        onKeyboardShown();
                    }
                }, 100);
            }
        });

        inputEt.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    DataCollector.getInstance().onTouch(v, event);
                } catch (Throwable e) {
                    // 数据采集异常不影响触摸
                }
                // On ACTION_DOWN, focusability that setEditableState(false) may have removed is
                // restored before the edit box handles the touch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputEt.setFocusable(true);
                    inputEt.setFocusableInTouchMode(true);
                    inputEt.requestFocus();
                    inputEt.requestFocusFromTouch();
                }

                // Returning false lets the edit box still process the touch itself (cursor,
                // click).
                return false;
            }
        });

        inputEt.setOnFocusChangeListener(inputController.getFocusChangeListener());
        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().onClick(v);
                } catch (Throwable e) {
                    // 数据采集异常不影响点击
                }
                // Sending runs on every click; the content is not checked, only the tag.
                sendTextMessage();
            }
        });

        inputEt.setOnTextChangedInterface(inputController.getTextChangeListener());

    }

    private void sendTextMessage() {
        // Without a tag, debug builds throw, and release builds return before the text is read, so
        // the typed text stays in the box.
        if (TextUtils.isEmpty(senderTag)) {
            if (LogUtils.isDebug()) {
                throw new RuntimeException("sender need tag!");
            }
            return;
        }
        // The text is read before the box is cleared, so the send uses what was typed.
        String content = inputEt.getText().toString();
        inputEt.setText("");

        UikitMsgSendApi.sendAlertMessage(senderTag, targetEntity.hisUid, EnvironmentUtils.getNickName(), content)
                .subscribe(new Action1<UikitMsgSendResult>() {
                    @Override
                    public void call(UikitMsgSendResult result) {
                        // Only a non-null result whose status is not 1 shows its error; failures
                        // reaching the error callback are ignored silently.
                        if (result != null && result.getStatus() != 1) {
                            ToastUtil.showToast(context, result.getError());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
        // Counts as an @ message when the alert parser returns a non-empty list for the content.
        boolean isAlert = com.zaltatro.common.msgcenter.alert.AlertParser.parse(content) != null && com.zaltatro.common.msgcenter.alert.AlertParser.parse(content).size() > 0;
        String sourcePath = "";
        // Other fragments, or none, leave the source path empty.
        if (mFgt instanceof DelegateFragment) {
            sourcePath = ((DelegateFragment) mFgt).getSourcePath();
        }
        // Recorded whether or not the send succeeds, since nothing here waits on the result.
        StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.CHAT_SEND_MSG)
                .setFo(sourcePath));

        if (isAlert) {
            //闲聊@按钮使用次数
            StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.CHAT_SEND_ALERT)
                    .setFo(sourcePath));
        }
    }

    //录音语音
    private void sendVoiceMessage(String filePath, float duration) {
        if (TextUtils.isEmpty(senderTag)) {
            if (LogUtils.isDebug()) {
                throw new RuntimeException("sender need tag!");
            }
            return;
        }

        // The duration arrives in milliseconds and is rounded up to whole seconds, e.g. 1500 gives
        // ceil(1.5) = 2 and 3000 gives 3; the text argument is a fixed placeholder label.
        UikitMsgSendApi.sendAudioMessage(senderTag, targetEntity.hisUid, EnvironmentUtils.getNickName(), "[语音消息]", filePath, (int) Math.ceil(duration / 1000))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * The three buttons share one switch: each reads panelOpen and which of the emoji panel, more
     * panel or record button is visible to choose between opening its own mode and going back to
     * the keyboard.
     */
    private void bindButtonListeners() {
        //表情按钮点击
        emojiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().onClick(v);
                } catch (Throwable e) {
                    // 数据采集异常不影响点击
                }
                // Trace: with the emoji panel open, panelOpen is true and neither the more panel
                // nor the record button shows, so a second tap takes the keyboard branch.
                if (panelOpen) {
                    //如果面板现在处于打开的情况
                    if (moreContainer.getVisibility() == View.VISIBLE || recordButton.getVisibility() == View.VISIBLE) {
                        //如果是更多面板或录音按钮可见，则切换到表情面板
                        if (recordButton.getVisibility() == View.VISIBLE && voiceEnabled) {
                            //隐藏录音按钮
                            recordButton.setVisibility(GONE);
                            inputEt.setVisibility(VISIBLE);
                        }
                        // While the emoji panel is open, the emoji button shows the input icon,
                        // meaning the next tap returns to typing.
                        voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                        emojiButton.setImageResource(R.drawable.uikit_chat_input_icon);
                        showEmojiPanel();

                    } else {
                        //否则显示软键盘
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                        showKeyboard();
                    }
                } else {
                    //面板现在处于关闭的情况
                    voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                    emojiButton.setImageResource(R.drawable.uikit_chat_input_icon);
                    showEmojiPanel();
                }

                // Every branch ends with the edit box focusable and focused.
                setEditableState(true);
            }
        });

        //更多面板按钮点击
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().onClick(v);
                } catch (Throwable e) {
                    // 数据采集异常不影响点击
                }

                // Mirrors the emoji handler: a second tap while the more panel is open returns to
                // the keyboard.
                if (panelOpen) {
                    //如果面板现在处于打开的情况
                    if (emojiContainer.getVisibility() == View.VISIBLE || recordButton.getVisibility() == View.VISIBLE) {
                        //如果是表情面板或录音按钮可见，则切换到更多面板
                        if (recordButton.getVisibility() == View.VISIBLE && voiceEnabled) {
                            //隐藏录音按钮
                            recordButton.setVisibility(GONE);
                            inputEt.setVisibility(VISIBLE);
                        }
                        // Opening the more panel puts both the emoji and the voice icons back to
                        // their normal images.
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                        voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                        showMorePanel();
                    } else {
                        //否则显示软键盘
                        showKeyboard();
                    }
                } else {
                    //面板现在处于关闭的情况
                    emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                    voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                    showMorePanel();
                }

                setEditableState(true);
            }
        });

        //语音消息按钮点击
        voiceButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().onClick(v);
                } catch (Throwable e) {
                    // 数据采集异常不影响点击
                }
                // With panelOpen true but no panel visible, the record button is the open mode, so
                // the tap goes back to the keyboard.
                if (panelOpen) {
                    //如果面板现在处于打开的情况
                    if (emojiContainer.getVisibility() == View.VISIBLE || moreContainer.getVisibility() == View.VISIBLE) {
                        //如果是表情或更多面板打开，则切换到语音输入
                        showVoiceInput();
                        // While recording mode shows, the voice button carries the input icon so
                        // the next tap reads as back to typing.
                        voiceButton.setImageResource(R.drawable.uikit_chat_input_icon);
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                    } else {
                        //否则显示软键盘
                        showKeyboard();
                        voiceButton.setImageResource(R.drawable.uikit_chat_voice_icon);
                        emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                    }
                } else {
                    //面板现在处于关闭的情况
                    showVoiceInput();
                    voiceButton.setImageResource(R.drawable.uikit_chat_input_icon);
                    emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
                }

                setEditableState(true);
            }
        });

        // Each finished recording is sent, then logged with its raw duration as text, e.g. 1500.0.
        recordButton.setRecordListener(new InputRecordButton.RecordListener() {
            @Override
            public void onRecordFinished(String filePath, float duration) {
                sendVoiceMessage(filePath, duration);
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.CHAT_SEND_VOICE)
                        .setSvar1(String.valueOf(duration)));
            }
        });
    }

    private void showKeyboard() {
        // Cleared first so the next emoji, more or voice tap takes its panel-closed branch.
        panelOpen = false;

        // Swaps the record button back out for the edit box.
        recordButton.setVisibility(GONE);
        inputEt.setVisibility(VISIBLE);

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles the keyboard rather than forcing it open; callers reach it from a panel or
        // voice mode, which hid the keyboard.
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 1);

        //在键盘打开的时候顺手关闭其他面板
        if (emojiButton.getVisibility() == View.VISIBLE) {
            // Each visible button posts its own delayed close, so with both visible
            // onKeyboardShown runs twice; running it twice is harmless because it only hides
            // panels and notifies.
            emojiButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojiContainer.setVisibility(View.GONE);
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    onKeyboardShown();
                }
            }, 100);
        }

        if (moreButton.getVisibility() == VISIBLE) {
            moreButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    moreContainer.setVisibility(View.GONE);
                    ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    onKeyboardShown();
                }
            }, 100);
        }
    }

    //显示录音按钮，隐藏输入框
    public void showVoiceInput() {
        // Hiding the panels clears panelOpen, so it has to be set to true after these calls.
        hideEmojiPanel();
        hideMorePanel();

        panelOpen = true;

        // Hides the keyboard before the record button takes the edit box's place.
        DeviceUtils.hideSoftInput(getContext(), inputEt);
        // With voice disabled, the record button stays gone and the edit box stays visible, yet
        // panelOpen is still true.
        recordButton.setVisibility(voiceEnabled ? VISIBLE : GONE);
        if (voiceEnabled) {
            // INVISIBLE rather than GONE keeps the edit box's space in the layout.
            inputEt.setVisibility(INVISIBLE);
        }
        onKeyboardHidden();
    }

    private void initPanels(View convertView) {
        emoticonPager = convertView.findViewById(R.id.input_emoticon_viewpager);
        emoticonIndicator = convertView.findViewById(R.id.input_emoticon_indicator);

        // The emoticon pager inserts picked emoticons into inputEt, and the indicator follows the
        // pager's pages.
        emoticonPager.setAdapter(new ChatEmoticonViewPageAdapter(getContext(), inputEt, false));
        emoticonIndicator.setViewPager(emoticonPager);

    }

    /**
     * Switches the window to adjust-nothing so it does not resize while the keyboard hides and the
     * panel takes its place.
     */
    private void showEmojiPanel() {
        //隐藏软键盘，窗口不随键盘调整
        if (getContext() instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            DeviceUtils.hideActivitySoftInput((Activity) getContext());
        }

        // The more panel is hidden before the emoji panel shows, and panelOpen is set afterwards
        // because the hide clears it.
        hideMorePanel();
        setEmojiLayoutVisibility(VISIBLE);

        panelOpen = true;
        onEmojiPanelShown();
    }


    /**
     * Same sequence as showEmojiPanel, but it sends no controller callback.
     */
    private void showMorePanel() {
        //隐藏软键盘，窗口不随键盘调整
        if (getContext() instanceof Activity) {
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            DeviceUtils.hideActivitySoftInput((Activity) getContext());
        }

        hideEmojiPanel();
        setMoreLayoutVisibility(VISIBLE);

        panelOpen = true;
    }

    /**
     * Passes the keyboard-hidden event on only when both the model and its controller exist.
     */
    private void onKeyboardHidden() {
        LogUtils.d("lxj input view onHideKeyBoard");
        if (baseMsgModel != null && baseMsgModel.getInputController() != null)
            baseMsgModel.getInputController().onKeyboardHide();
    }

    /**
     * Hides the emoji container directly rather than through hideEmojiPanel, so panelOpen and the
     * emoji icon are left as they are; callers that need them reset do it themselves.
     */
    final void onKeyboardShown() {
        hideMorePanel();
        setEmojiLayoutVisibility(View.GONE);

        LogUtils.d("lxj input view onShowKeyBoard");
        if (baseMsgModel != null && baseMsgModel.getInputController() != null)
            baseMsgModel.getInputController().onKeyboardShow(context);
    }

    private void onEmojiPanelShown() {
        LogUtils.d("lxj input view onShowEmojiPannel");

        if (baseMsgModel != null && baseMsgModel.getInputController() != null)
            baseMsgModel.getInputController().onEmojiPanelShow();
    }

    //隐藏表情面板
    public void hideEmojiPanel() {
        // Acts only when the panel is visible, so calling it while the panel is closed leaves
        // panelOpen unchanged.
        if (null != emojiContainer && emojiContainer.getVisibility() == View.VISIBLE) {
            setEmojiLayoutVisibility(View.GONE);
            panelOpen = false;
            emojiButton.setImageResource(R.drawable.uikit_chat_emoji_icon);
        }
    }

    /**
     * Unlike hideEmojiPanel, this leaves the button icons alone.
     */
    public void hideMorePanel() {
        if (null != moreContainer && moreContainer.getVisibility() == View.VISIBLE) {
            setMoreLayoutVisibility(View.GONE);
            panelOpen = false;
        }
    }

    /**
     * Turning editing off removes focusability but does not clear focus itself; the next touch on
     * the edit box makes it focusable again.
     */
    public void setEditableState(boolean editable) {
        if (editable) {
            inputEt.setFocusable(true);
            inputEt.setFocusableInTouchMode(true);
            inputEt.requestFocus();
        } else {
            inputEt.setFocusable(false);
            inputEt.setFocusableInTouchMode(false);
        }
    }

    private void setEmojiLayoutVisibility(int visibility) {
        // INVISIBLE is treated as GONE, so a hidden container never keeps its space; any other
        // value shows it.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            emojiContainer.setVisibility(View.GONE);
        } else {
            emojiContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same mapping as setEmojiLayoutVisibility: any hidden value means GONE.
     */
    private void setMoreLayoutVisibility(int visibility) {
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            moreContainer.setVisibility(View.GONE);
        } else {
            moreContainer.setVisibility(View.VISIBLE);
        }
    }

    public void registerPlugin(InputPlugin plugin, String key) {
        // The map is created lazily, so registerPlugin also works before any card exists.
        if (pluginMap == null)
            pluginMap = new HashMap<>();
        // A key that is already present is overwritten by the newer plugin.
        pluginMap.put(key, plugin);
    }

    /**
     * Call this once, after the fragment's view exists, because the keyboard listener is attached
     * to that view.
     */
    public void bindModel(UikitChatModel styleModel, AbsFrameworkFragment fragment) {
        this.baseMsgModel = styleModel;
        // The model title becomes the sender tag; an empty title makes every text and voice send
        // drop out early.
        this.senderTag = styleModel.getTitle();
        this.mFgt = fragment;

        // The input listeners are bound before the buttons, and both come before styling.
        bindInputView();
        bindButtonListeners();

        // System keyboard show and hide events route to the same handlers as the button logic, so
        // a keyboard opened by any means closes both panels.
        SoftKeyBoardListener.setListener(mFgt.getView(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyBoardHeight) {
                LogUtils.d("lxj input view SoftKeyBoardListener keyBoardShow " + keyBoardHeight);
                onKeyboardShown();

            }

            @Override
            public void keyBoardHide(int keyBoardHeight) {
                LogUtils.d("lxj input view SoftKeyBoardListener keyBoardHide " + keyBoardHeight);
                onKeyboardHidden();
            }
        });

        //底部扩展控件
        View view = styleModel.getView();
        // Added only when the view has no parent, since adding a child that already has a parent
        // throws.
        if (view != null && view.getParent() == null) {
            addExtendView(view, styleModel.isScrollable());
        }

        //表情
        setEmojiVisibility(styleModel.isClickable());

        //提示文字
        String pageTag = styleModel.getPageTag();
        // With an empty page tag, the hint from the layout stays.
        if (!TextUtils.isEmpty(pageTag)) {
            setInputHintText(pageTag);
        }

        //相关颜色
        int indicatorBgColor = styleModel.getColor2(15);
        // Colors are read from the model by slot index; slots 12 to 14 are read by the adapter for
        // the plugin cards.
        int indicatorFillColor = styleModel.getColor2(16);
        int moreViewBg = styleModel.getColor2(11);
        int sendBg = styleModel.getColor2(10);
        int iconColor = styleModel.getColor2(9);
        int iconBg = styleModel.getColor2(8);
        int inputTextColor = styleModel.getColor2(7);
        int inputHintColor = styleModel.getColor2(6);
        int inputBg = styleModel.getColor2(5);
        int containerBg = styleModel.getColor2(4);

        // These colors are applied whatever their value, while the more panel and indicator colors
        // below are skipped when 0, which keeps the layout's own colors.
        containerView.setBackgroundColor(containerBg);
        sendButton.setBackgroundDrawable(MsgUiUtils.tintDrawable(sendButton.getBackground(), sendBg));
        voiceButton.setBackgroundDrawable(MsgUiUtils.tintDrawable(voiceButton.getBackground(), iconBg));
        voiceButton.setColorFilter(iconColor);
        emojiButton.setBackgroundDrawable(MsgUiUtils.tintDrawable(emojiButton.getBackground(), iconBg));
        emojiButton.setColorFilter(iconColor);
        moreButton.setBackgroundDrawable(MsgUiUtils.tintDrawable(moreButton.getBackground(), iconBg));
        moreButton.setColorFilter(iconColor);
        recordButton.setBackgroundDrawable(MsgUiUtils.tintDrawable(recordButton.getBackground(), inputBg));
        recordButton.setTextColor(iconColor);
        inputEt.setBackgroundDrawable(MsgUiUtils.tintDrawable(inputEt.getBackground(), inputBg));
        inputEt.setHintTextColor(inputHintColor);
        inputEt.setTextColor(inputTextColor);

        if (moreViewBg != 0) moreContainer.setBackgroundColor(moreViewBg);
        if (emoticonIndicator != null) {
            if (indicatorBgColor != 0)
                emoticonIndicator.setPageColor(indicatorBgColor);
            if (indicatorFillColor != 0)
                emoticonIndicator.setFillColor(indicatorFillColor);
        }

        // Setting the model notifies the adapter, so existing cards are rebound with the card
        // colors.
        adapter.setStyleModel(styleModel);
    }

    /**
     * These getters expose the internal views so callers can restyle or extend them.
     */
    public RecyclerView getUikitChatMoreContainer() {
        return moreContainer;
    }

    public EmoticonsEditText getUikitInputEt() {
        return inputEt;
    }

    public ImageView getUikitChatEmoji() {
        return emojiButton;
    }

    public ImageView getUikitChatMore() {
        return moreButton;
    }

    public ImageView getUikitChatVoice() {
        return voiceButton;
    }

    public TextView getUikitChatSend() {
        return sendButton;
    }

    public InputRecordButton getUikitInputVoiceTv() {
        return recordButton;
    }

    public InputExtendLayout getUikitInputExtendFl() {
        return extendLayout;
    }

    public ViewGroup getEmojiContainer() {
        return emojiContainer;
    }

    public View getContainerView() {
        return containerView;
    }

    /**
     * Text and voice sends read hisUid from this, so set it before either send can fire.
     */
    public void setTargetEntity(ChatKey targetEntity) {
        this.targetEntity = targetEntity;
    }

    //>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>PluginAdapter<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    public static class PluginItem {
        /**
         * A snapshot of a plugin's title, icon and key; the package-private key is what the click
         * listener uses to find the plugin.
         */
        PluginItem(String title, int iconRes, String key) {
            this.title = title;
            this.iconRes = iconRes;
            this.key = key;
        }

        public String title;
        public int iconRes;
        String key;
    }

    private static class PluginViewHolder extends RecyclerView.ViewHolder {

        public PluginViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Uses the list passed in (the field initializer is replaced by the constructor), so appends
     * by addPlugin show after a notify.
     */
    private static class PluginAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<PluginItem> items = new ArrayList<>();
        private ItemClickListener clickListener;
        private UikitChatModel styleModel;

        public PluginAdapter(Context context, List<PluginItem> datas) {
            this.context = context;
            this.items = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.view_plugin_pic, parent,
                    false);
            return new PluginViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Child views are looked up on every bind, because the holder caches nothing.
            ImageView iv = holder.itemView.findViewById(R.id.input_view_more_card_iv);
            TextView tv = holder.itemView.findViewById(R.id.input_view_more_card_tv);

            // Glide loads the icon by resource id and shows the error drawable when loading fails.
            if (items.size() > position) {
                Glide.with(context)
                        .load(items.get(position).iconRes)
                        .error(R.drawable.kg_ic_error_tips)
                        .into(iv);
            }

            // A missing or empty title shows a fixed placeholder text.
            tv.setText(!TextUtils.isEmpty(items.get(position).title) ? items.get(position).title : "缺少卡片名字");

            //点击事件
            if (clickListener != null) holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().onClick(v);
                    } catch (Throwable e) {
                        // 数据采集异常不影响点击
                    }
                    // The click reports the item at the position captured when the card was bound.
                    clickListener.onItemClick(items.get(position));
                }
            });

            //如果样式model不为空的时候设定控件颜色
            if (styleModel == null)
                return;
            // Without a style model, the return above leaves the card, icon and name colors from
            // the layout; a slot value of 0 does the same.
            int nameColor = styleModel.getColor2(14);
            int iconColor = styleModel.getColor2(13);
            int cardColor = styleModel.getColor2(12);

            View card = holder.itemView.findViewById(R.id.input_view_more_card_bg);
            if (cardColor != 0) card.setBackgroundDrawable(MsgUiUtils.tintDrawable(card.getBackground(), cardColor));

            if (iconColor != 0) iv.setColorFilter(iconColor);
            if (nameColor != 0) tv.setTextColor(nameColor);
        }

        @Override
        public int getItemCount() {
            // A null list counts as no cards.
            return null != items ? items.size() : 0;
        }

        /**
         * Setting the style model notifies the adapter so every visible card is redrawn with the
         * new colors.
         */
        public void setStyleModel(UikitChatModel styleModel) {
            this.styleModel = styleModel;
            notifyDataSetChanged();
        }

        public void setClickListener(ItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public interface ItemClickListener {
            void onItemClick(PluginItem item);
        }
    }

}
