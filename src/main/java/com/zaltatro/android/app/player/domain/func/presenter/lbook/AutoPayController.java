/*
 * Shows a toast, at most once per stored result, when the auto-purchase result kept in
 * EnvironmentUtils matches the hash of the item now playing. start and stop gate the work through
 * buyPending. refreshAutoPay runs on start, on playing changes and on a switch to LongAudio mode.
 * Outside long audio playback, and after each check, the stored result is cleared. AutoPayInfo
 * parses the stored JSON into a status and a hash.
 */
package com.zaltatro.android.app.player.domain.func.presenter.lbook;

import android.text.TextUtils;

import com.zaltatro.android.app.player.PlayerFragment;
import com.zaltatro.android.app.player.domain.BasePlayerController;
import com.zaltatro.android.app.player.longaudio.LongAudioHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.musicfees.autopay.AutoPayFeeInfo;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长音频场景下自动购买提示的控制器
 */
public class AutoPayController extends BasePlayerController {

    private DelegateFragment fragment;
    private AutoPayInfo payInfo;

    /**
     * Set by start and cleared by stop; while false, refreshAutoPay returns at once.
     */
    private boolean buyPending = false; // 是否需要自动购买

    public AutoPayController(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 处理自动购买事件，需满足以下条件:
     *   1. 播放器是长音乐模式
     *   2. 有自动购买的数据
     *   3. 当前正在播放的内容 与 欲购买的自动购买内容hash一致
     */
    public void refreshAutoPay(){
        if(!buyPending){
            return;
        }
        if (!LongAudioHelper.isPlayingLongAudio()) {
            // The empty string routes to clearAutoPayState, dropping any stored result without a
            // toast.
            applyAutoPayInfo("");
        } else {
            applyAutoPayInfo(EnvironmentUtils.getAutoPayResult());
        }
    }

    private void applyAutoPayInfo(String autoPayStr) {
        if (TextUtils.isEmpty(autoPayStr)) {
            clearAutoPayState();
        } else {
            payInfo = new AutoPayInfo(autoPayStr);

            String currentHash = PlaybackServiceUtil.getCurrentHashvalue();
            // The hash comparison ignores case; if parsing left payInfo.hash null,
            // equalsIgnoreCase returns false and no toast is shown.
            if (!TextUtils.isEmpty(currentHash) && currentHash.equalsIgnoreCase(payInfo.hash)) {

                if (payInfo.status != 0) {
                    ToastUtil.show(KGCommonApplication.getContext(), "已为你购买本节目");
                }
            }

            // Cleared whether or not the hash matched, so each stored result is checked only once.
            clearAutoPayState();
        }
    }

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }


    /**
     * 清空跟自动购买业务相关的标志位
     */
    private void clearAutoPayState() {
        EnvironmentUtils.setAutoPayResult("");
    }

    public void start() {
        buyPending = true;
        refreshAutoPay();
    }

    public void stop() {
        buyPending = false;
    }

    public void onPlayModeChanged(String mode) {
        // mode must be non-null, and the match is case-sensitive; the else branch clears the
        // stored result even while buyPending is false.
        if (mode.equals("LongAudio")) {
            refreshAutoPay();
        } else {
            clearAutoPayState();
        }
    }

    public void onPlayingChanged(boolean isPlaying) {
        refreshAutoPay();
    }

    public class AutoPayInfo {

        public int status; // 自动购买状态，0未购买
        public String autoPay;
        public String hash;
        private AutoPayFeeInfo feeInfo;

        /**
         * On a JSON error, status stays 0 and hash stays null, so the result never shows a toast;
         * hash is taken from the "autopay" string through AutoPayFeeInfo and stays null if that
         * parse returns null.
         */
        public AutoPayInfo(String json) {
            try {
                JSONObject object = new JSONObject(json);
                if (object != null) {
                    status = object.optInt("status", 0);
                    autoPay = object.optString("autopay", "");
                    feeInfo = AutoPayFeeInfo.getInstance().parse(autoPay);
                    if (feeInfo != null) {
                        hash = feeInfo.getHash();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
