/*
 * A plain holder that the jump code fills with where an ad was shown; every field is public and
 * can be changed.
 */
package com.zaltatro.android.adjump;

/**
 * Where an ad was shown: its position ("mobile_splash", "mobile_window", ...), the identifier of
 * that place for source statistics, and the entry source that live pages are told.
 */
public class AdScreenData {
    public String adPosition;
    public String identifier;
    public String enterSource;
    public String enterSourceExtra;

    /**
     * enterSource and enterSourceExtra stay null until a caller sets them.
     */
    public AdScreenData(String adPosition, String identifier) {
        this.adPosition = adPosition;
        this.identifier = identifier;
    }
}
