/*
 * An event object that carries only the page's callback function name, in a public mutable field.
 */
package com.zaltatro.android.app.flexowebview.event;

/**
 * The page asks to have new message-centre messages pushed to its function callbackName.
 */
public class JsCallbackEvent {
    public String callbackName;

    public JsCallbackEvent(String callbackName) {
        this.callbackName = callbackName;
    }
}
