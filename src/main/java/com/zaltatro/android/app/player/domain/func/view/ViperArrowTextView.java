/*
 * Tips panel whose buttons route clicks to an OnViperClickListener, each with a fixed source
 * label. onClick records the click for data collection and then dispatches by view id. Static
 * helpers map a tips type to a bit flag and to a string key.
 */
package com.zaltatro.android.app.player.domain.func.view;

import android.view.View;
import android.widget.LinearLayout;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;

public class ViperArrowTextView extends LinearLayout implements View.OnClickListener {


    private int tipsType;

    public int getType() {
        return tipsType;
    }

    /**
     * Close and other both go to onActionClick, and try goes to onTryClick. Clicks with no
     * listener or an unmatched id do nothing.
     */
    public void handleTipsClick(View v) {
        switch (v.getId()) {
            case R.id.player_viper_tips_close:
                if (viperClickListener != null) {
                    viperClickListener.onActionClick("toast-关闭");
                }
                break;
            case R.id.player_viper_tips_try:
                if (viperClickListener != null) {
                    viperClickListener.onTryClick("toast-试试看");
                }
                break;
            case R.id.player_viper_tips_other:
                if (viperClickListener != null) {
                    viperClickListener.onActionClick("toast-其他");
                }
                break;
        }
    }

    /**
     * Type 6 gives 1 << 26, type 7 gives 1 << 30 and type 5 gives 1 << 21. Any other type gives
     * -1.
     */
    public static int toTipsFlag(int tipsType) {
        int tipsFlag = -1;
        switch (tipsType) {
            case 6:
                tipsFlag = 1 << 11 << 15;
                break;
            case 7:
                tipsFlag = 1 << 15 << 15;
                break;
            case 5:
                tipsFlag = 1 << 21;
                break;
        }
        return tipsFlag;
    }

    /**
     * Returns the flag derived from the type, not the raw type; getType returns the raw value.
     */
    public int getTipsType() {
        return toTipsFlag(tipsType);
    }

    /**
     * Only type 8 has a key; every other type returns null.
     */
    public static String tipsKeyFor(int expType) {
        String s_key = null;
        switch (expType) {
            case 8:
                s_key = "multiroom_player";
                break;
        }
        return s_key;
    }

    public String getTipsKey() {
        return tipsKeyFor(tipsType);
    }

    private OnViperClickListener viperClickListener;

    public void setOnViperClickListener(OnViperClickListener listener) {
        viperClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any failure in click tracking is swallowed so the tips action still runs.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleTipsClick(v);
    }

    protected ViperArrowTextView() {
        super(null);
    }

    public interface OnViperClickListener {
        void onActionClick(String source);

        void onTryClick(String type);
    }
}
