/*
 * Holds reading-voice settings for the web reader: a voice person and a speed, each picked from
 * the fixed PERSONS and SPEEDS tables, plus tone and volume. loadFromSettings turns the indices
 * saved in SettingsStore into entries of those tables, falling back to defaults. copyOf duplicates
 * a config and isSameAs compares two configs field by field.
 */
package com.zaltatro.android.netmusic.webreader;

import com.zaltatro.android.R;
import com.zaltatro.common.prefs.SettingsStore;

public class VoiceConfig {
    /**
     * Saved settings store positions in these arrays, so reordering or removing entries changes
     * which voice a saved index selects.
     */
    public static final VoicePerson[] PERSONS = new VoicePerson[]{
            new VoicePerson(R.drawable.ic_reader_female_normal,"DUXIAOMEI", "标准女声","标准\n女声"),
            new VoicePerson(R.drawable.ic_reader_girl,"DUYAYA", "萌趣女声","萌趣\n女声"),
            new VoicePerson(R.drawable.ic_reader_male_normal,"DUXIAOYU", "标准男声","标准\n男声"),
            new VoicePerson(R.drawable.ic_reader_man,"DUXIAOYAO", "情感男声","情感\n男声")};
    /**
     * The default speed is index 1, the entry labelled "1x"; each value is exposed through
     * getValue and is not used inside this class.
     */
    public static final SpeedOption[] SPEEDS = new SpeedOption[]{
            new SpeedOption(37, "语速0.5倍","0.5x", "0.5x\n语速"),
            new SpeedOption(50, "正常语速", "1x","1x\n语速"),
            new SpeedOption(75, "语速1.5倍","1.5x", "1.5x\n语速")};

    /**
     * Tone and volume have no setters; in this class they are only ever 50.
     */
    private int tone = 50;
    private int volume = 50;
    /**
     * These defaults match the fallbacks in loadFromSettings: person 0 and speed 1.
     */
    private VoicePerson person = PERSONS[0];
    private SpeedOption speed = SPEEDS[1];

    /**
     * One speed choice: a value plus a title, a single-line shortLabel and a two-line
     * multiLineLabel that the speed button displays.
     */
    public static class SpeedOption {
        int value;
        String title;
        String shortLabel;
        String multiLineLabel;

        public SpeedOption(int value, String title, String shortLabel,String multiLineLabel) {
            this.value = value;
            this.title = title;
            this.shortLabel = shortLabel;
            this.multiLineLabel = multiLineLabel;
        }

        public int getValue() {
            return value;
        }

        public String getShortLabel() {
            return shortLabel;
        }

        public String getMultiLineLabel() {
            return multiLineLabel;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class VoicePerson {
        int resId;
        String code;
        String title;
        String multiLineTitle;

        public VoicePerson(int resId, String code, String title, String multiLineTitle) {
            this.resId = resId;
            this.code = code;
            this.title = title;
            this.multiLineTitle = multiLineTitle;
        }

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getMultiLineTitle() {
            return multiLineTitle;
        }

        public int getResId() {
            return resId;
        }
    }

    public int getTone() {
        return tone;
    }

    public int getVolume() {
        return volume;
    }

    public VoicePerson getPerson() {
        return person;
    }

    public void setPerson(VoicePerson person) {
        this.person = person;
    }

    public SpeedOption getSpeed() {
        return speed;
    }

    public void setSpeed(SpeedOption speed) {
        this.speed = speed;
    }

    public static VoiceConfig copyOf(VoiceConfig pb) {
        VoiceConfig voiceConfig = new VoiceConfig();
        // Shallow copy: the new config shares the same SpeedOption and VoicePerson objects, so
        // isSameAs returns true for a copy and its source.
        voiceConfig.speed = pb.getSpeed();
        voiceConfig.tone = pb.getTone();
        voiceConfig.volume = pb.getVolume();
        voiceConfig.person = pb.getPerson();
        return voiceConfig;
    }

    /**
     * 从本地设置读取播报人和语速，越界时使用默认值
     */
    public static VoiceConfig loadFromSettings() {
        VoiceConfig voiceConfig = new VoiceConfig();

        // 0 and 1 are passed as the defaults for when nothing has been saved.
        int personIndex = SettingsStore.getInstance().getReaderPersonIndex(0);
        int speedIndex = SettingsStore.getInstance().getReaderSpeedIndex(1);

        // Out-of-range indices fall back to the defaults. For example, a saved speed index of 3
        // with three SPEEDS resets to 1 (the "1x" entry), and a person index of -1 resets to 0.
        if (personIndex < 0 || personIndex >= PERSONS.length) {
            personIndex = 0;
        }
        if (speedIndex < 0 || speedIndex >= SPEEDS.length) {
            speedIndex = 1;
        }
        voiceConfig.setSpeed(SPEEDS[speedIndex]);
        voiceConfig.tone = 50;
        voiceConfig.volume = 50;
        voiceConfig.setPerson(PERSONS[personIndex]);

        return voiceConfig;
    }

    public boolean isSameAs(VoiceConfig pb) {
        if (pb == null) {
            return false;
        }
        // Person and speed are compared by reference, so two configs match only when they point at
        // the same option objects; an equal-looking option built elsewhere would not match.
        return getPerson() == pb.getPerson() &&
                getSpeed() == pb.getSpeed() &&
                getTone() == pb.getTone() &&
                getVolume() == pb.getVolume();
    }

    @Override
    public String toString() {
        return "VoiceConfig{" +
                "mSpeed=" + speed +
                ", mTone=" + tone +
                ", mVolume=" + volume +
                ", mPerson='" + person + '\'' +
                '}';
    }
}
