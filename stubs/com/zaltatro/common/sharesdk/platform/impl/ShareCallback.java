package com.zaltatro.common.sharesdk.platform.impl;

import com.zaltatro.common.sharesdk.platform.ShareResult;

/**
 * Stand-in for the share platform SDK's callback.
 */
public interface ShareCallback {
    void onResult(ShareResult result);

    void onFinish();

    void onEvent(Object object);
}
