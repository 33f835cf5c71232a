package com.heytap.mcssdk.callback;

/**
 * Stand-in for the HeyTap push SDK's callback adapter: override the answers that matter.
 */
public class PushAdapter {

    public void onRegister(int responseCode, String registerID) {
    }
}
