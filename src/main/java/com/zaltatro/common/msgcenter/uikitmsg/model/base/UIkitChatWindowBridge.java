/*
 * Contract a chat window exposes: its bound UikitChatModel, its hosting fragment, and insertion of
 * views above or below the message list using MainChatView layout options.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model.base;

import android.view.View;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.msgcenter.uikitmsg.views.MainChatView;

public interface UIkitChatWindowBridge extends INoProguard {

    public UikitChatModel getMsgModel();

    public DelegateFragment getFragment();

    void addToListOutTop(View newView, MainChatView.LayoutOptions layoutOptions);

    void addToListOutBottom(View newView, MainChatView.LayoutOptions layoutOptions);

}
