/*
 * Lets skin-aware views reapply their colours when updateSkin is called.
 */
package com.zaltatro.common.skinpro.widget;

/**
 * A view that redraws itself in the colours of a new skin.
 */
public interface SkinUpdatable {

    void updateSkin();
}
