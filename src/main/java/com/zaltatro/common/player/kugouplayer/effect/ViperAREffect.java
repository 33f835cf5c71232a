/*
 * Holds value types for the surround effect's speakers, placed objects and reported elements, and
 * converts them to and from the flat forms the player uses. Locations and objects are packed into
 * float arrays in input order, and reported elements are read out of a byte array.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The surround effect's speakers, the sound objects placed among them, and the elements it
 * speaks back; and their serialised forms as the player takes and gives them.
 */
public class ViperAREffect {

    /** Where a speaker stands: angles in degrees, distance in metres. */
    public static class SpeakerLocation {
        public final float azimuth;
        public final float elevation;
        public final float distance;

        public SpeakerLocation(float azimuth, float elevation, float distance) {
            this.azimuth = azimuth;
            this.elevation = elevation;
            this.distance = distance;
        }
    }

    /** A sound object and where it is placed. */
    public static class SpeakerObject {
        public final int id;
        public final SpeakerLocation location;

        public SpeakerObject(int id, SpeakerLocation location) {
            this.id = id;
            this.location = location;
        }
    }

    /** A sound object as the effect reports it, with its level. */
    public static class SpeakElement {
        public final int id;
        public final float level;

        public SpeakElement(int id, float level) {
            this.id = id;
            this.level = level;
        }
    }

    /** Three floats per location. */
    public static float[] speakerLocationsSerialize(SpeakerLocation[] locations) {
        // Packs each location into three consecutive floats, so two locations give six: azimuth,
        // elevation and distance of the first, then the same for the second. An empty array gives
        // an empty result.
        float[] out = new float[locations.length * 3];
        for (int i = 0; i < locations.length; i++) {
            out[i * 3] = locations[i].azimuth;
            out[i * 3 + 1] = locations[i].elevation;
            out[i * 3 + 2] = locations[i].distance;
        }
        return out;
    }

    /** Four floats per object: its id, then its location. */
    public static float[] speakerObjectsSerialize(SpeakerObject[] objects) {
        // Every object's location must be non-null, since its fields are read directly.
        float[] out = new float[objects.length * 4];
        for (int i = 0; i < objects.length; i++) {
            // The id is widened to float, which keeps every int of magnitude up to 2^24 exact.
            out[i * 4] = objects[i].id;
            out[i * 4 + 1] = objects[i].location.azimuth;
            out[i * 4 + 2] = objects[i].location.elevation;
            out[i * 4 + 3] = objects[i].location.distance;
        }
        return out;
    }

    /** Eight bytes per element: its id (int) and level (float). */
    public static List<SpeakElement> bytesToSpeakElementList(byte[] bytes) {
        List<SpeakElement> list = new ArrayList<>();
        // A null array gives an empty list rather than null.
        if (bytes != null) {
            // ByteBuffer reads big-endian by default, so ids and levels must be written that way.
            // A trailing run shorter than eight bytes is dropped, so 20 bytes give two elements.
            ByteBuffer buffer = ByteBuffer.wrap(bytes);
            while (buffer.remaining() >= 8) {
                list.add(new SpeakElement(buffer.getInt(), buffer.getFloat()));
            }
        }
        return list;
    }
}
