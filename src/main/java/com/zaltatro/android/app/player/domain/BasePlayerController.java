/*
 * Base for parts of the player page that subscribe to the default EventBus while shown. onShow
 * registers the part once, onHide unregisters it, and each subclass names itself through getTag.
 */
package com.zaltatro.android.app.player.domain;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * A part of the player page. While the page shows it, it receives its onEventMainThread events.
 */
public abstract class BasePlayerController {

    public void onShow() {
        // This check stops a second onShow from registering again, which EventBus rejects with an
        // EventBusException.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // a part without event handlers
            }
        }
    }

    public void onHide() {
        EventBus.getDefault().unregister(this);
    }

    protected abstract String getTag();
}
