/*
 * A replacement look for KGCommonButton: a background drawable and a text colour. The button binds
 * itself to the state before reading either, so getButtonResources works only after bind.
 */
package com.zaltatro.common.widget.button;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * A look of a {@link KGCommonButton} that a page gives it in place of its styles: the background
 * and the text colour.
 */
public abstract class AbsButtonState {
    private KGCommonButton button;

    /**
     * Package-private; KGCommonButton.setButtonState calls it before the getters.
     */
    void bind(KGCommonButton button) {
        this.button = button;
    }

    public Resources getButtonResources() {
        // Throws if called before bind, because button is still null.
        return button.getResources();
    }

    public abstract Drawable getNormalDrawable();

    public abstract int getNormalTextColor();
}
