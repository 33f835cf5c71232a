/*
 * Routes gifts to one DefaultGiftHandler, created from the host, which serves every supported
 * type. Callers map a gift's type to a display type with resolveType, bind a view for each display
 * type and test it with canHandle. dispatch, however, routes on the gift's own type.
 */
package com.zaltatro.android.app.minigame.gift.dispatch;

import com.zaltatro.android.app.minigame.gift.core.handler.DefaultGiftHandler;
import com.zaltatro.android.app.minigame.gift.core.handler.GiftHandler;
import com.zaltatro.android.app.minigame.gift.core.view.GiftView;
import com.zaltatro.android.app.minigame.gift.data.GiftItem;
import com.zaltatro.android.app.minigame.gift.host.GiftHost;

/**
 * @desc Gift 调度看
 */

public class GiftDispatcherImpl implements GiftDispatcher{

    private GiftHandler handler;

    public GiftDispatcherImpl(GiftHost host) {
        handler = new DefaultGiftHandler(host);
    }

    @Override
    public int resolveType(GiftItem gift) {
        // Maps gift types to display types: 1 gives 2, 19 gives 3 and 18 gives 4. Any other type,
        // or a null gift, gives 1.
        int itemType = 1;
        if(gift != null){
            switch (gift.getType()){
                case 1:
                    itemType = 2;
                    break;
                case 19:
                    itemType = 3;
                    break;
                case 18:
                    itemType = 4;
                    break;
            }
        }
        return itemType;
    }

    @Override
    public boolean canHandle(int type) {
        boolean result = false;
        // Display type 1 and unknown types are never handled. Types 2 to 4 are handled only once a
        // view has been bound for that type.
        switch (type){
            case 2:
            case 3:
            case 4:
                if(handler.getView(type) != null){
                    result = true;
                }
                break;
        }
        return result;
    }

    @Override
    public void bindView(GiftView giftView, int type) {
        handler.bindView(giftView, type);
    }

    /**
     * Keyed by the raw gift type, not the display type: 1, 18 and 19 return the shared handler and
     * anything else returns null. For example, a gift of type 19 resolves to display type 3, but
     * getHandler is called with 19.
     */
    public GiftHandler getHandler(int type){
        GiftHandler giftHandler = null;
        switch (type){
            case 1:
            case 18:
            case 19:
                giftHandler = handler;
                break;
        }

        return giftHandler;
    }

    /**
     * 添加通道 分发
     */
    @Override
    public void dispatch(GiftItem gift) {
        // A null gift, or a gift type with no handler, is dropped without any callback.
        if(gift != null){
            GiftHandler giftHandler = getHandler(gift.getType());
            if(giftHandler != null){
                giftHandler.handle(gift);
            }
        }
    }

    @Override
    public boolean hasPending() {
        return handler != null && handler.hasPending();
    }

    @Override
    public void release() {
        if(handler != null){
            handler.release();
        }
    }
}
