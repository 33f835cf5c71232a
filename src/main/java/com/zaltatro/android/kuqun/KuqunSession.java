/*
 * A singleton with no state of its own: it reads the room's mode, name and image URL from
 * PlaybackServiceUtil on every call.
 */
package com.zaltatro.android.kuqun;

import android.text.TextUtils;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * The group-listening room that the playback service is in: active while the service is in
 * group-listening mode, with the room's name and image.
 */
public class KuqunSession {
    private static final KuqunSession instance = new KuqunSession();

    public static KuqunSession getInstance() {
        return instance;
    }

    public boolean isActive() {
        return PlaybackServiceUtil.isKuqunMode();
    }

    public String getName() {
        return PlaybackServiceUtil.getKuqunName();
    }

    public String getImageUrl() {
        String url = PlaybackServiceUtil.getKuqunUrl();
        // A null URL and an empty URL both come back as an empty string, so callers can skip null
        // checks.
        return TextUtils.isEmpty(url) ? "" : url;
    }
}
