/*
 * Keeps the chat input row's send button, more button, emoji panel and more panel in step with
 * keyboard, focus and text changes. Every callback reads its views from the InputPluginView given
 * to setInputPlugin, so that call must come before any listener fires or onKeyboardShow runs. The
 * text listener swaps send and more by whether the text is empty. The focus listener hides send on
 * blur, and shows it on focus only when there is text and the more panel is GONE. Showing the
 * keyboard collapses both panels.
 */
package com.zaltatro.common.msgcenter.uikitmsg.model.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.app.msgchat.widget.EmoticonsEditText;
import com.zaltatro.common.msgcenter.uikitmsg.api.UikitMsgSendApi;
import com.zaltatro.common.msgcenter.uikitmsg.plugin.input.InputPluginView;
import com.zaltatro.common.utils.LogUtils;

public class InputBoxController {

    /**
     * The one view source shared by every callback below; it stays null until setInputPlugin is
     * called.
     */
    protected InputPluginView inputPlugin;

    public void setInputPlugin(InputPluginView plugin) {
        this.inputPlugin = plugin;
    }

    /**
     * Returns a new watcher on each call, and its three callbacks only log; button visibility is
     * set by getTextChangeListener, not here.
     */
    public TextWatcher getTextWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.log("wqr input beforeTextChanged");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.log("wqr input onTextChanged");
            }

            public void afterTextChanged(Editable s) {
                LogUtils.log("wqr input afterTextChanged");

            }


        };
        return textWatcher;
    }

    /**
     * Hides whichever of the emoji panel and more panel is visible, so only the keyboard stays
     * open below the input.
     */
    public void onKeyboardShow(Context context) {
        LogUtils.log("wqr input onShowKeyBoard");
        ViewGroup emojiPanel = inputPlugin.getEmojiContainer();
        RecyclerView morepanel = inputPlugin.getUikitChatMoreContainer();
        if (emojiPanel.getVisibility() == View.VISIBLE) {
            emojiPanel.setVisibility(View.GONE);
        }
        if (morepanel.getVisibility() == View.VISIBLE) {
            morepanel.setVisibility(View.GONE);
        }

    }

    /**
     * Only logs; no panel or button is restored when the keyboard hides.
     */
    public void onKeyboardHide() {
        LogUtils.log("wqr input onHideKeyBoard");

    }

    public View.OnFocusChangeListener getFocusChangeListener() {
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.log("wqr input onFocusChange " + hasFocus);
                TextView send = inputPlugin.getUikitChatSend();
                ImageView more = inputPlugin.getUikitChatMore();
                EmoticonsEditText inputEt = inputPlugin.getUikitInputEt();
                RecyclerView morepanel = inputPlugin.getUikitChatMoreContainer();

                // Losing focus always brings back more and removes send, whatever the text is.
                if (!hasFocus) {
                    send.setVisibility(View.GONE);
                    more.setVisibility(View.VISIBLE);
                } else {
                    // On gaining focus, send replaces more only when the box holds text and the
                    // more panel is GONE; with empty text or an open more panel, both buttons keep
                    // their current state.
                    if (!TextUtils.isEmpty(inputEt.getText().toString())) {
                        if (morepanel.getVisibility() == View.GONE) {
                            send.setVisibility(View.VISIBLE);
                            // INVISIBLE keeps more's layout space, while send and more under GONE
                            // give theirs up.
                            more.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        };

        return focusChangeListener;
    }

    public EmoticonsEditText.OnTextChangedListener getTextChangeListener() {

        EmoticonsEditText.OnTextChangedListener textChangeListener = new EmoticonsEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                LogUtils.log("wqr input onTextChanged " + text);

                TextView send = inputPlugin.getUikitChatSend();
                ImageView more = inputPlugin.getUikitChatMore();
                // Example: typing "a" into an empty box shows send and makes more INVISIBLE, and
                // deleting back to "" brings back more and removes send; unlike the focus
                // listener, this ignores the more panel.
                if (TextUtils.isEmpty(text.toString())) {
                    send.setVisibility(View.GONE);
                    more.setVisibility(View.VISIBLE);
                } else {
                    send.setVisibility(View.VISIBLE);
                    more.setVisibility(View.INVISIBLE);
                }

            }
        };

        return textChangeListener;
    }

    /**
     * Only logs; no view changes when the emoji panel opens.
     */
    public void onEmojiPanelShow(){
        LogUtils.log("wqr input onInputEmojiPannelShow");

    }

    /**
     * Returns null here, so UikitChatModel.getSendApi yields null unless this is overridden.
     */
    public UikitMsgSendApi.UikitMsgSendCallback getSendCallback() {
        return null;
    }
}
