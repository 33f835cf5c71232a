package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The surround effect's speakers and their serialised form.
 */
public class ViperAREffect {
}
