package com.zaltatro.common.sharesdk.platform.impl;

import android.app.Activity;
import android.os.Bundle;

import com.zaltatro.common.share.model.ShareItem;

/**
 * Stand-in for the share platform SDK's second share panel: as {@link PlatformShare}, with the
 * platform type and the item's position handed on.
 */
public class PlatformShareV2 extends PlatformShare {

    public void shareWithType(Activity activity, String type, ShareItem item, String shareContent,
                              String title, String musicUrl, String coverUrl, int position) {
        Bundle extras = new Bundle();
        extras.putString("share_type", type);
        extras.putInt("position", position);
        start(activity, item, shareContent, title, musicUrl, coverUrl, extras);
    }
}
