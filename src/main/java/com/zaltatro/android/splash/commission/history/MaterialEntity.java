/*
 * Mutable pair of a material file path and its type, with a toString that prints both, e.g.
 * MaterialEntity{path=/a.jpg, type=3}.
 */
package com.zaltatro.android.splash.commission.history;

/**
 * A startup material the user made: its file and type (1, 2 video, 3 picture).
 */
public class MaterialEntity {
    public String path;
    public int type;

    public MaterialEntity(String path, int type) {
        this.path = path;
        this.type = type;
    }

    @Override
    public String toString() {
        return "MaterialEntity{path=" + path + ", type=" + type + "}";
    }
}
