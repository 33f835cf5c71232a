/*
 * Abstract base for an entry in the input bar's more panel: subclasses give a key, title and icon,
 * and onAttach runs when the entry is tapped but does nothing unless overridden.
 */
package com.zaltatro.common.msgcenter.uikitmsg.plugin.input;

import android.content.Context;

import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;

public abstract class InputPlugin {
    public String name = getName();
    public int iconRes = getIconRes();

    /**
     * 获取当前plugin的唯一key,用来注册plugin和点击回调
     */
    public abstract String getKey();

    public abstract String getName();

    public abstract int getIconRes();

    //点击图标之后要执行的操作
    protected void onAttach(Context context, ChatKey chatKey) {
    }
}
