/*
 * Holds the current voice choices as shared option objects: getInstance builds the single instance
 * from AIReadSettings, the setters change it in memory, and copy with isSame lets a caller take a
 * snapshot and later see whether anything changed. Options are compared by reference, so every
 * option in use has to come from PERSONS and SPEEDS.
 */
package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.R;
import com.zaltatro.android.aiRead.make.AIReadSettings;

/**
 * Voice settings of the AI reader: person, speed, pitch and volume. Speed, pitch and volume run
 * 0..100 with 50 normal; pitch and volume stay 50. One instance is shared by the reader pages.
 */
public class VoiceConfig {
    /**
     * AIReadSettings keeps an index into this array. code is the voice person the voice server
     * takes.
     */
    public static final PersonOption[] PERSONS = new PersonOption[]{
            new PersonOption(R.drawable.ic_reader_female_normal, "0", "标准女声"),
            new PersonOption(R.drawable.ic_reader_girl, "4", "萌趣女声"),
            new PersonOption(R.drawable.ic_reader_male_normal, "1", "标准男声"),
            new PersonOption(R.drawable.ic_reader_man, "3", "情感男声")};
    /**
     * AIReadSettings keeps the value. Index 1 is the default.
     */
    public static final SpeedOption[] SPEEDS = new SpeedOption[]{
            new SpeedOption(0, 37, "0.5x"),
            new SpeedOption(1, 50, "1x"),
            new SpeedOption(2, 75, "1.5x")};

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static VoiceConfig instance;

    private int pitch = 50;
    private int volume = 50;
    /**
     * Defaults are the first person and the 1x speed, and they stay when the saved values match
     * nothing.
     */
    private PersonOption person = PERSONS[0];
    private SpeedOption speed = SPEEDS[1];

    /**
     * level is the option's position in SPEEDS; value is on the 0..100 scale, e.g. 37 for 0.5x and
     * 75 for 1.5x.
     */
    public static class SpeedOption {
        int level;
        public int value;
        String name;

        public SpeedOption(int level, int value, String name) {
            this.level = level;
            this.value = value;
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * resId is the drawable shown in the person popup; code is not an index, e.g. the second
     * entry's code is "4".
     */
    public static class PersonOption {
        int resId;
        public String code;
        String name;

        public PersonOption(int resId, String code, String name) {
            this.resId = resId;
            this.code = code;
            this.name = name;
        }

        public int getResId() {
            return resId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Made from the saved choices on first use; an unknown saved value gives the default.
     */
    public static synchronized VoiceConfig getInstance() {
        if (instance == null) {
            instance = new VoiceConfig();
            int personIndex = AIReadSettings.getInstance().getPersonIndex();
            // A saved index out of range, e.g. 7 with four persons, keeps PERSONS[0].
            if (personIndex >= 0 && personIndex < PERSONS.length) {
                instance.person = PERSONS[personIndex];
            }
            // Matches by value, not by level: a saved 75 picks 1.5x, while a saved 60 matches
            // nothing and 1x stays.
            for (SpeedOption option : SPEEDS) {
                if (option.value == AIReadSettings.getInstance().getSpeed()) {
                    instance.speed = option;
                }
            }
        }
        return instance;
    }

    public PersonOption getPersonOption() {
        return person;
    }

    /**
     * Changes memory only; the saved index in AIReadSettings stays the same unless a caller saves
     * it too.
     */
    public void setPersonOption(PersonOption person) {
        this.person = person;
    }

    public SpeedOption getSpeedOption() {
        return speed;
    }

    public void setSpeedOption(SpeedOption speed) {
        this.speed = speed;
    }

    public int getPitch() {
        return pitch;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * The options are shared, not cloned, so the copy isSame as its source until one of them
     * changes.
     */
    public static VoiceConfig copy(VoiceConfig config) {
        // Built directly rather than through getInstance, so later setter calls on the shared
        // instance leave the copy unchanged.
        VoiceConfig copy = new VoiceConfig();
        copy.person = config.person;
        copy.speed = config.speed;
        copy.pitch = config.pitch;
        copy.volume = config.volume;
        return copy;
    }

    public boolean isSame(VoiceConfig config) {
        // The options must be the very same objects, so a new SpeedOption(1, 50, "1x") does not
        // equal SPEEDS[1]; a null config counts as different.
        return config != null && person == config.person && speed == config.speed
                && pitch == config.pitch && volume == config.volume;
    }

    @Override
    public String toString() {
        // With the defaults this gives VoiceConfig{person=0, speed=50, pitch=50, volume=50}.
        return "VoiceConfig{person=" + person.code + ", speed=" + speed.value + ", pitch=" + pitch
                + ", volume=" + volume + '}';
    }
}
