/*
 * Base model for one chat screen. The constructor picks a group or single live-data list for the
 * ChatKey and target keys, creates an empty input-plugin list and an InputBoxController, and fills
 * a cache of skin colors. Subclasses supply the adapter choice, target keys and title, and may
 * override hooks such as chat side, hint text, padding and message limit. Views read colors by
 * integer slot through getColor2, and refreshSkinColors fills the slots again. A string-keyed
 * extras map lets callers attach any object to the model.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model.base;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.db.UikitMsgUIEntity;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.GroupChatLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.SingleChatLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.UikitBaseLiveData;
import com.zaltatro.common.msgcenter.uikitmsg.model.UikitMsgBackgroudProcess;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.InputPlugin;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorUtil;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.crash.CrashReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class UikitChatModel {
    private boolean clickable = true;
    private boolean scrollable = true;
    private String pageTag;
    private ChatKey msgHost;
    private View view;
    private HashMap<String, Object> extras = new HashMap<>();
    private UikitBaseLiveData listAdapter;
    private BottomBar bottomBar;
    private ArrayList<InputPlugin> inputPlugins;
    private InputBoxController inputController;
    /**
     * Maps integer slots 0 to 16 to resolved color ints; SparseIntArray returns 0 for a slot never
     * set.
     */
    private SparseIntArray colorCache;

    public UikitChatModel(ChatKey msgHost) {
        // isNewAdapter and getTargetKeys are called here, inside the superclass constructor,
        // before any subclass field initializer runs, so their overrides must not rely on subclass
        // state; msgHost is also still unassigned at this point.
        this.listAdapter = isNewAdapter() ? new GroupChatLiveData(msgHost, getTargetKeys()) : new SingleChatLiveData(msgHost, getTargetKeys());
        this.msgHost = msgHost;
        colorCache = new SparseIntArray();
        inputPlugins = new ArrayList<>();
        // The controller has no InputPluginView yet; a caller must give it one through
        // setInputPlugin before its listeners or keyboard methods run.
        inputController = new InputBoxController();
        // Runs last so setColor writes into the colorCache created above; an overriding
        // initSkinColors also runs before subclass fields are set.
        initSkinColors();
    }

    public void addInputPlugin(InputPlugin plugin) {
        inputPlugins.add(plugin);
    }

    public InputBoxController getInputController() {
        return inputController;
    }

    public UikitMsgSendApi.UikitMsgSendCallback getSendApi() {
        // Delegates to the controller; with the base InputBoxController the result is null.
        return getInputController() == null ? null : getInputController().getSendCallback();
    }

    public ArrayList<InputPlugin> getInputPlugins() {
        return inputPlugins;
    }

    /**
     * Several slots repeat a key and alpha, for example slots 0, 7, 9 and 14 all hold PRIMARY_TEXT
     * at full alpha, while 13, 15 and 16 hold it at 0.7, 0.5 and 0.2.
     */
    protected void initSkinColors() {
        setColor(0, SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 1.0F));

        setColor(1, SkinColorUtil.getInstance().getColor(SkinColorKey.USER_RANK, 1.0F));

        setColor(2, SkinColorUtil.getInstance().getColor(SkinColorKey.LABEL, 1.0F));

        setColor(3, SkinColorUtil.getInstance().getColor(SkinColorKey.GRADIENT_COLOR, 1.0F));

        setColor(4, SkinColorUtil.getInstance().getColor(SkinColorKey.USER_RANK, 1.0F));

        setColor(5, SkinColorUtil.getInstance().getColor(SkinColorKey.INPUT_BOX, 1.0F));

        setColor(6, SkinColorUtil.getInstance().getColor(SkinColorKey.BASIC_WIDGET, 0.6f));

        setColor(7, SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 1.0F));

        setColor(8, SkinColorUtil.getInstance().getColor(SkinColorKey.INPUT_BOX, 1.0F));

        setColor(9,  SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 1.0F));

        setColor(10, SkinColorUtil.getInstance().getColor(SkinColorKey.COMMON_WIDGET, 1.0F));

        setColor(11, SkinColorUtil.getInstance().getColor(SkinColorKey.INPUT_BOX, 1.0F));

        setColor(12, SkinColorUtil.getInstance().getColor(SkinColorKey.USER_RANK, 1.0F));

        setColor(13, SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 0.7F));

        setColor(14, SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 1.0F));

        setColor(15, SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 0.5F));

        setColor(16, SkinColorUtil.getInstance().getColor(SkinColorKey.PRIMARY_TEXT, 0.2F));
    }

    /**
     * Overwrites any earlier value for the same slot, so a refresh replaces colors in place and
     * never adds slots.
     */
    protected void setColor(int key, int color) {
        colorCache.put(key, color);
    }

    public void refreshSkinColors() {
        initSkinColors();
    }

    /**
     * A slot that was never set returns 0, which Android reads as fully transparent, and no error
     * is raised.
     */
    public int getColor2(int key) {
        return colorCache.get(key);
    }

    public int resolveColor(int colorId) {
        // Reads a color resource directly from the application context, bypassing the skin cache;
        // an unknown id makes Resources throw NotFoundException.
        return KGCommonApplication.getContext().getResources().getColor(colorId);
    }

    /**
     * 1 shows every message on the left, 2 on the right; 0 places each by its sender.
     */
    public int getChatType() {
        return 0;
    }

    public String getClassName() {
        return this.getClass().getName();
    }

    public UikitBaseLiveData getListAdapter() {
        return listAdapter;
    }

    public ChatKey getMsgHost() {
        return msgHost;
    }

    protected abstract boolean isNewAdapter();

    public abstract ArrayList<String> getTargetKeys();

    public void onBindEntity(boolean b, UikitMsgUIEntity entity, UIkitChatWindowBridge bridge) {
        // Asks the background process to check the sender's user info, scoped to the first target
        // key; with a null or empty key list nothing is checked.
        if (getTargetKeys() != null && getTargetKeys().size() > 0) {
            UikitMsgBackgroudProcess.ProcessBridge.getBridge().checkUserInfo(getTargetKeys().get(0), new long[]{entity.getUserEntity().userId}, 0, true);
        }
    }

    public void onChatViewChanged(boolean init, MainChatView view) {
    }

    public abstract String getTitle();

    public CharSequence getHintText(UikitMsgUIEntity entity, UIkitChatWindowBridge bridge, TextView inputView) {
        return null;
    }

    public int getPaddingDp() {
        // The result is in pixels: 8 converted by DisplayUtil.dip2px for the current display.
        return DisplayUtil.dip2px(KGCommonApplication.getContext(), 8);
    }

    public View getView() {
        return view;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public String getPageTag() {
        return pageTag;
    }

    public BottomBar getBottomBar() {
        return bottomBar;
    }

    public int getMaxMsgCount() {
        return 0;
    }

    public void registerTypes(List<Class> list) {

    }

    public void putExtra(String key, Object obj) {
        extras.put(key, obj);
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses the
     * value, outside this try; a missing key and a key mapped to null both return null.
     */
    public <T> T getExtra(String key) {
        try {
            if (extras.containsKey(key)) {
                return (T) extras.get(key);
            } else {
                return null;
            }
        } catch (Throwable e) {
            // Any Throwable raised inside is reported and swallowed, and null is returned.
            CrashReporter.report(e);
        }
        return null;

    }
}
