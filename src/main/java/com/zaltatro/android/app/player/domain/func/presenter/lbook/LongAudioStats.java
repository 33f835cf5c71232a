/*
 * Sends statistics events for the long audio player: one for a tab switch, chosen from three tab
 * names, and one for playback start. Both methods do nothing outside long audio mode.
 */
package com.zaltatro.android.app.player.domain.func.presenter.lbook;

import android.text.TextUtils;

import com.zaltatro.android.app.player.longaudio.LongAudioHelper;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent2;
import com.zaltatro.framework.statistics.easytrace.task.EasyTraceTask;

/**
 * 长音频统计类
 */
public class LongAudioStats {

    public static void reportLongAudioTab(String tabName) {
        if (LongAudioHelper.isLongAudioMode() && !TextUtils.isEmpty(tabName)) {
            // Tab names are compared ignoring case; names other than these three send nothing.
            if ("歌曲".equalsIgnoreCase(tabName)) {
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.LONG_AUDIO_TAB_SONG));
            } else if ("竖屏MV".equalsIgnoreCase(tabName)) {
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.LONG_AUDIO_TAB_VERTICAL_MV));
            } else if ("相关".equalsIgnoreCase(tabName)) {
                StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.LONG_AUDIO_TAB_RELATED));
            }
        }
    }

    public static void reportLongAudioStart(){
        if (LongAudioHelper.isLongAudioMode()){
            StatisticsManager.onEvent(new EasyTraceTask(EasyTraceEvent2.LONG_AUDIO_START));
        }
    }
}
