/*
 * Defines a fixed set of trace events as public static final EasyTraceEvent constants, each built
 * once at class load from an integer id and three string labels. Code that refers to a constant
 * always gets the same shared instance, so each id and its labels are kept in one place. The
 * constants do not depend on one another, so their declaration order has no effect. Nothing here
 * reads or changes any of them after they are initialized.
 */
package com.zaltatro.android.app.eq;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * The subclass adds no behavior. The constants are typed as the parent class, so they can be
 * passed wherever an EasyTraceEvent is expected.
 */
public class EffectTraceEvents extends EasyTraceEvent {


    /**
     * Each entry is an id followed by three labels. The first label groups related events. The
     * second is always one of three action kinds: click, exposure or statistic. The third names
     * the specific control or page. Ids are not sorted by declaration, so search by value to check
     * that a new id is free.
     */
    public static final EasyTraceEvent ViperOneKeyDjClick =
      new EasyTraceEvent(13830, "蝰蛇音效", "点击", "一键DJ");
    public static final EasyTraceEvent ViperRhythmFlashClick =
      new EasyTraceEvent(13829, "蝰蛇音效", "点击", "节奏闪光");
    /**
     * The car ad popup entries share their first and third labels in spirit but differ in action
     * kind and id. Most click and exposure pairs below follow this same pattern.
     */
    public static final EasyTraceEvent CarAdPopupClick =
      new EasyTraceEvent(14075, "汽车音效广告弹窗", "点击", "弹窗点击");
    public static final EasyTraceEvent CarAdPopupExposure =
      new EasyTraceEvent(14074, "汽车音效广告弹窗", "曝光", "弹窗曝光");
    public static final EasyTraceEvent DjAdClick =
      new EasyTraceEvent(13997, "一键DJ广告", "点击", "一键DJ广告");
    public static final EasyTraceEvent DjAdExposure =
      new EasyTraceEvent(13996, "一键DJ广告", "曝光", "一键DJ广告");
    /**
     * This entry has exactly the same three labels as ViperOneKeyDjClick, with id 14126 instead of
     * 13830. The two can only be told apart by id, so pick the constant by name, not by its
     * labels.
     */
    public static final EasyTraceEvent ViperDjClick =
      new EasyTraceEvent(14126, "蝰蛇音效", "点击", "一键DJ");
    /**
     * This entry matches ViperRhythmFlashClick label for label, with id 14127 versus 13829.
     */
    public static final EasyTraceEvent ViperRhythmFlashClickAlt =
      new EasyTraceEvent(14127, "蝰蛇音效", "点击", "节奏闪光");
    /**
     * Uses the statistic action kind rather than click. Its third label covers both the one-key DJ
     * and the rhythm flash features together.
     */
    public static final EasyTraceEvent ViperDjAndRhythmStat =
      new EasyTraceEvent(14151, "蝰蛇音效", "统计", "一键DJ与节奏闪光");
    public static final EasyTraceEvent ViperGuideTipClick =
      new EasyTraceEvent(14217, "蝰蛇音效", "点击", "引导提示");
    public static final EasyTraceEvent ViperGuideTipExposure =
      new EasyTraceEvent(14216, "蝰蛇音效", "曝光", "引导提示");
    public static final EasyTraceEvent ViperEffectMarketClick =
      new EasyTraceEvent(14265, "蝰蛇音效", "点击", "音效市场");
    public static final EasyTraceEvent ViperSwitchAppStat =
      new EasyTraceEvent(14264, "蝰蛇音效", "统计", "切换应用");
    public static final EasyTraceEvent ViperSidebarStat =
      new EasyTraceEvent(14263, "蝰蛇音效", "统计", "侧边栏");
    /**
     * The enable entry (14447) is separate from the disable, replace and add entries, which take
     * the consecutive ids 14385 to 14387.
     */
    public static final EasyTraceEvent ViperEnableMoreEnvClick =
      new EasyTraceEvent(14447, "蝰蛇音效", "点击", "开启更多环境");
    public static final EasyTraceEvent ViperManualScanClick =
      new EasyTraceEvent(14401, "蝰蛇音效", "点击", "点击我的手动扫描");
    public static final EasyTraceEvent ViperMyEditEffectClick =
      new EasyTraceEvent(14400, "蝰蛇音效", "点击", "点击我的编辑音效");
    public static final EasyTraceEvent ViperLocalAudioClick =
      new EasyTraceEvent(14399, "蝰蛇音效", "点击", "点击我的本地音频");
    public static final EasyTraceEvent ViperEnvRecordFinishClick =
      new EasyTraceEvent(14398, "蝰蛇音效", "点击", "完成环境录音");
    public static final EasyTraceEvent ViperEnvRecordClick =
      new EasyTraceEvent(14397, "蝰蛇音效", "点击", "环境录音");
    public static final EasyTraceEvent ViperUploadFormDoneClick =
      new EasyTraceEvent(14396, "蝰蛇音效", "点击", "完成上传表单");
    public static final EasyTraceEvent ViperUploadFormExposure =
      new EasyTraceEvent(14395, "蝰蛇音效", "曝光", "上传表单");
    public static final EasyTraceEvent ViperUploadRequestClick =
      new EasyTraceEvent(14394, "蝰蛇音效", "点击", "我要上传");
    public static final EasyTraceEvent ViperSquareCommentPageExposure =
      new EasyTraceEvent(14393, "蝰蛇音效", "曝光", "广场音效评论页");
    public static final EasyTraceEvent ViperSquareEffectClick =
      new EasyTraceEvent(14392, "蝰蛇音效", "点击", "点击广场音效");
    public static final EasyTraceEvent ViperSquareCategoryClick =
      new EasyTraceEvent(14391, "蝰蛇音效", "点击", "点击广场分类");
    public static final EasyTraceEvent ViperMyTabClick =
      new EasyTraceEvent(14390, "蝰蛇音效", "点击", "点击我的tab");
    public static final EasyTraceEvent ViperSquareTabClick =
      new EasyTraceEvent(14389, "蝰蛇音效", "点击", "点击广场tab");
    public static final EasyTraceEvent ViperEnvSquareExposure =
      new EasyTraceEvent(14388, "蝰蛇音效", "曝光", "环境广场曝光");
    /**
     * Disable, replace and add share the first label and the click kind. Only the third label and
     * the id separate them.
     */
    public static final EasyTraceEvent ViperDisableMoreEnvClick =
      new EasyTraceEvent(14387, "蝰蛇音效", "点击", "关闭更多环境");
    public static final EasyTraceEvent ViperReplaceMoreEnvClick =
      new EasyTraceEvent(14386, "蝰蛇音效", "点击", "替换更多环境");
    public static final EasyTraceEvent ViperAddMoreEnvClick =
      new EasyTraceEvent(14385, "蝰蛇音效", "点击", "新增更多环境");
    public static final EasyTraceEvent ViperEnvMaterialPageExposure =
      new EasyTraceEvent(14563, "蝰蛇音效", "曝光", "环境素材内页");
    /**
     * The Bluetooth light entries run from id 14634 down to 14627 in declaration order.
     */
    public static final EasyTraceEvent BluetoothLightKeyClick =
      new EasyTraceEvent(14634, "蓝牙闪灯", "点击", "灯光K键");
    public static final EasyTraceEvent BluetoothLightColorClick =
      new EasyTraceEvent(14633, "蓝牙闪灯", "点击", "灯光颜色");
    public static final EasyTraceEvent BluetoothLightBrightnessClick =
      new EasyTraceEvent(14632, "蓝牙闪灯", "点击", "灯光亮度");
    /**
     * This entry has the same labels as BluetoothLightColorClick (14633) and differs only by id
     * 14631.
     */
    public static final EasyTraceEvent BluetoothLightColorClick2 =
      new EasyTraceEvent(14631, "蓝牙闪灯", "点击", "灯光颜色");
    public static final EasyTraceEvent BluetoothLightStat =
      new EasyTraceEvent(14630, "蓝牙闪灯", "统计", "蓝牙闪灯");
    /**
     * BluetoothLightClick (14629) and BluetoothLightClick2 (14628) have identical labels. The same
     * holds for BluetoothLightStat (14630) and BluetoothLightStat2 (14627).
     */
    public static final EasyTraceEvent BluetoothLightClick =
      new EasyTraceEvent(14629, "蓝牙闪灯", "点击", "蓝牙闪灯");
    public static final EasyTraceEvent BluetoothLightClick2 =
      new EasyTraceEvent(14628, "蓝牙闪灯", "点击", "蓝牙闪灯");
    public static final EasyTraceEvent BluetoothLightStat2 =
      new EasyTraceEvent(14627, "蓝牙闪灯", "统计", "蓝牙闪灯");
    /**
     * Unlike its neighbors, this entry puts the feature name in the third label. Its first label
     * describes an app-exit statistic instead.
     */
    public static final EasyTraceEvent ViperExitAppStat =
      new EasyTraceEvent(14694, "音效退出应用统计", "统计", "蝰蛇音效");
    public static final EasyTraceEvent ViperStat =
      new EasyTraceEvent(14693, "蝰蛇音效", "统计", "蝰蛇音效");
    public static final EasyTraceEvent ViperClick =
      new EasyTraceEvent(14692, "蝰蛇音效", "点击", "蝰蛇音效");
    /**
     * The safe-listening entries use two id ranges, 14598 to 14599 and 14873 to 14874. Each range
     * holds one entry of each listed kind.
     */
    public static final EasyTraceEvent SafeListenClick =
      new EasyTraceEvent(14599, "安全听歌", "点击", "安全听歌");
    public static final EasyTraceEvent SafeListenExposure =
      new EasyTraceEvent(14598, "安全听歌", "曝光", "安全听歌");
    public static final EasyTraceEvent SafeListenStat =
      new EasyTraceEvent(14874, "安全听歌", "统计", "安全听歌");
    public static final EasyTraceEvent SafeListenClick2 =
      new EasyTraceEvent(14873, "安全听歌", "点击", "安全听歌");
    /**
     * This statistic and the next have identical labels, with ids 15074 and 15073. They are told
     * apart only by id.
     */
    public static final EasyTraceEvent SafeListenWiredAutoStat =
      new EasyTraceEvent(15074, "安全听歌", "统计", "连接有线耳机时自动启用");
    public static final EasyTraceEvent SafeListenWiredAutoStat2 =
      new EasyTraceEvent(15073, "安全听歌", "统计", "连接有线耳机时自动启用");
    public static final EasyTraceEvent SafeListenWiredAutoClick =
      new EasyTraceEvent(15072, "安全听歌", "点击", "连接有线耳机时自动启用");
    /**
     * The effect home page entries all use the click kind, with ids from 15162 to 15167.
     */
    public static final EasyTraceEvent EffectHomeSearchResultClick =
      new EasyTraceEvent(15167, "音效主页", "点击", "搜索后点击");
    public static final EasyTraceEvent EffectHomeSearchClick =
      new EasyTraceEvent(15166, "音效主页", "点击", "音效主页搜索");
    public static final EasyTraceEvent EffectHomeSearchBoxClick =
      new EasyTraceEvent(15165, "音效主页", "点击", "进入搜索框");
    public static final EasyTraceEvent EffectHomeHeadsetAdClick =
      new EasyTraceEvent(15163, "音效主页", "点击", "耳机型号广告");
    public static final EasyTraceEvent EffectHomeOfficialMoreClick =
      new EasyTraceEvent(15162, "音效主页", "点击", "官方音效更多页");
    /**
     * The virtual environment entries take ids 15501 to 15504. They are declared with the exit
     * statistic first.
     */
    public static final EasyTraceEvent VirtualEnvExitStat =
      new EasyTraceEvent(15501, "蝰蛇音效", "统计", "虚拟环境退出");
    public static final EasyTraceEvent VirtualEnvSleepMusicClick =
      new EasyTraceEvent(15502, "蝰蛇音效", "点击", "虚拟环境睡前音乐");
    public static final EasyTraceEvent VirtualEnvSwitchClick =
      new EasyTraceEvent(15503, "蝰蛇音效", "点击", "虚拟环境开关");
    public static final EasyTraceEvent VirtualEnvClick =
      new EasyTraceEvent(15504, "蝰蛇音效", "点击", "虚拟环境");
    /**
     * The concert effect has two statistic entries with the same labels, 15499 and 15517, and one
     * click entry, 15500.
     */
    public static final EasyTraceEvent ConcertEffectStat =
      new EasyTraceEvent(15499, "蝰蛇音效", "统计", "演唱会音效");
    public static final EasyTraceEvent ConcertEffectClick =
      new EasyTraceEvent(15500, "蝰蛇音效", "点击", "演唱会音效");
    public static final EasyTraceEvent ConcertEffectStat2 =
      new EasyTraceEvent(15517, "蝰蛇音效", "统计", "演唱会音效");
    /**
     * The one-key party entries mostly repeat one first label and one third label. They differ
     * only by action kind and id, and the numeric suffix on each name follows declaration order,
     * not id order. For example, PartyOneKeyStat5 has id 16282 yet is declared after
     * PartyOneKeyClick9 with id 16319.
     */
    public static final EasyTraceEvent PartyOneKeyStat =
      new EasyTraceEvent(15899, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent PartyOneKeyStat2 =
      new EasyTraceEvent(15900, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent PartyOneKeyClick =
      new EasyTraceEvent(15901, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyOneKeyStat3 =
      new EasyTraceEvent(15902, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent PartyOneKeyClick2 =
      new EasyTraceEvent(15903, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyOneKeyExposure =
      new EasyTraceEvent(15904, "一键派对", "曝光", "一键派对");
    public static final EasyTraceEvent PartyOneKeyStat4 =
      new EasyTraceEvent(15905, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent PartyOneKeyClick3 =
      new EasyTraceEvent(15906, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyOneKeyClick4 =
      new EasyTraceEvent(15907, "一键派对", "点击", "一键派对");
    /**
     * PartyPickSongClick, PartyPickSongClick2 and PartyPickSongClick3 share all labels, with ids
     * 15908, 15909 and 16045.
     */
    public static final EasyTraceEvent PartyPickSongClick =
      new EasyTraceEvent(15908, "一键派对", "点击", "派对挑歌");
    public static final EasyTraceEvent PartyPickSongClick2 =
      new EasyTraceEvent(15909, "一键派对", "点击", "派对挑歌");
    public static final EasyTraceEvent PartyOneKeyClick5 =
      new EasyTraceEvent(15910, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyPickSongClick3 =
      new EasyTraceEvent(16045, "一键派对", "点击", "派对挑歌");
    public static final EasyTraceEvent PartyOneKeyClick6 =
      new EasyTraceEvent(16167, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyOneKeyClick7 =
      new EasyTraceEvent(16206, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyOneKeyClick8 =
      new EasyTraceEvent(16318, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyOneKeyClick9 =
      new EasyTraceEvent(16319, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyOneKeyStat5 =
      new EasyTraceEvent(16282, "一键派对", "统计", "一键派对");
    public static final EasyTraceEvent PartyOneKeyClick10 =
      new EasyTraceEvent(16361, "一键派对", "点击", "一键派对");
    public static final EasyTraceEvent PartyOneKeyStat6 =
      new EasyTraceEvent(16362, "一键派对", "统计", "一键派对");
    /**
     * The earphone effect popup has one exposure entry and one click entry, on consecutive ids
     * 16652 and 16653.
     */
    public static final EasyTraceEvent EarphoneEffectPopupExposure =
      new EasyTraceEvent(16652, "耳机音效弹窗", "曝光", "耳机音效弹窗");
    public static final EasyTraceEvent EarphoneEffectPopupClick =
      new EasyTraceEvent(16653, "耳机音效弹窗", "点击", "耳机音效弹窗");
    /**
     * The volume panel entries take ids 16862 to 16864. The two statistic entries have identical
     * labels, so they differ only by id.
     */
    public static final EasyTraceEvent VirtualEnvVolumePanelExposure =
      new EasyTraceEvent(16862, "虚拟环境音效", "曝光", "虚拟环境音效音量调节弹层");
    public static final EasyTraceEvent VirtualEnvVolumePanelStat =
      new EasyTraceEvent(16863, "虚拟环境音效", "统计", "虚拟环境音效音量调节弹层");
    public static final EasyTraceEvent VirtualEnvVolumePanelStat2 =
      new EasyTraceEvent(16864, "虚拟环境音效", "统计", "虚拟环境音效音量调节弹层");

    /**
     * This constructor is protected, so only code in this package or in subclasses can create an
     * instance. Every constant above is built with the parent's four-argument constructor instead.
     */
    protected EffectTraceEvents() {
        // Passes 0 and null to the parent's two-argument constructor. The id 0 matches none of the
        // constants declared here.
        super(0, null);
    }
}
