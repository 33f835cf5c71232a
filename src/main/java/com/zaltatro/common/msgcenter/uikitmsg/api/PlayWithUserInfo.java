/*
 * A playmate service answer whose data is one user's info, or null when that key is absent.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api;

import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

public class PlayWithUserInfo extends BaseApiResult implements NoProguard {
    private PWUserInfo data;

    public PWUserInfo getData() {
        return data;
    }
}
