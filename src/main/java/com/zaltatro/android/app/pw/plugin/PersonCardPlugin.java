/*
 * Chat input plugin that opens a friend picker, so the user can share a personal card with the
 * current chat partner. onAttach passes the partner's uid and label to SelectPwFriendFragment
 * under PWWebFragment's argument keys, while getName, getIconRes and getKey describe the entry.
 */
package com.zaltatro.android.app.pw.plugin;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.android.app.pw.PWWebFragment;
import com.zaltatro.android.app.pw.SelectPwFriendFragment;
import com.zaltatro.common.base.FragmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.livedata.ChatKey;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.InputPlugin;

public class PersonCardPlugin extends InputPlugin {
    @Override
    public String getName() {
        return "个人名片";
    }

    @Override
    public int getIconRes() {
        return R.drawable.uikit_chat_person_card;
    }

    @Override
    public String getKey() {
        // The key is the plugin's class name, so it stays distinct from the other plugins'
        // class-name keys.
        return PersonCardPlugin.class.getName();
    }

    @Override
    protected void onAttach(Context activity, ChatKey key) {
        Bundle mBundle = new Bundle();
        mBundle.putLong(PWWebFragment.EXTRA_USER_ID, key.hisUid);
        mBundle.putString(PWWebFragment.EXTRA_USER_NAME, key.label);
        FragmentUtils.startFragment(SelectPwFriendFragment.class, mBundle);
    }
}
