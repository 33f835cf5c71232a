/*
 * Runs the check-code step of a login. start registers this task for the activity's result,
 * fetches a check token on a new thread, and reports the answer to the listener on the main
 * thread. When the check-code page returns RESULT_OK, onActivityResult keeps its verify key, code
 * and extra, and isVerified and getResult expose them for the next login attempt. release drops
 * the listener and the result, which silences any answer still in flight.
 */
package com.zaltatro.common.useraccount.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.useraccount.app.CloudLoginFragment;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.protocol.CheckCodeProtocol;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The check-code step of a login: gets a check token, has the listener open the check-code page
 * with it, and keeps the page's answer (verify key, code, extra) for the next login attempt.
 */
public class CheckCodeTask implements KgUserLoginAndRegActivity.ActivityResultHandler {

    /**
     * Every callback runs on the main thread.
     */
    public interface Listener {
        void onOpenVerifyPage(String checkToken);

        void onVerifyError(CheckCodeProtocol.ErrorInfo error);

        /**
         * Always called with -1, for any IOException from the request.
         */
        void onNetworkError(int errCode);
    }

    public static class Result {
        public String verifyKey;
        public String verifyCode;
        public String verifyExtra;
    }

    /**
     * tag and errCode are sent unchanged as the request's tag and error_code.
     */
    private final String tag;
    private final String errCode;
    private Listener listener;
    /**
     * Null until the page returns RESULT_OK with data; release sets it back to null.
     */
    private Result result;

    public CheckCodeTask(String tag, String errCode) {
        this.tag = tag;
        this.errCode = errCode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Call once the listener is set. A listener set later still gets the answer, because it is
     * read only when the answer is posted.
     */
    public void start(Activity activity) {
        // Only a KgUserLoginAndRegActivity forwards the page result; with any other activity
        // onActivityResult is never reached and isVerified stays false.
        if (activity instanceof KgUserLoginAndRegActivity) {
            ((KgUserLoginAndRegActivity) activity).setActivityResultHandler(CloudLoginFragment.CHECK_CODE_REQUEST, this);
        }
        // Listener callbacks must run on the main thread, so both outcomes are posted through this
        // handler.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call, which is why it runs on its own thread.
                    final JSONObject answer = new CheckCodeProtocol().request(tag, errCode);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Read when the post runs rather than when the request started, so a
                            // release() in between drops the answer.
                            if (listener == null) {
                                return;
                            }
                            // optInt gives 0 when status is missing, so a missing status takes the
                            // error branch.
                            if (answer.optInt("status") == 1) {
                                listener.onOpenVerifyPage(answer.optJSONObject("data").optString("check_token"));
                            } else {
                                // Missing fields fall back to 0 and "", the defaults of optInt and
                                // optString.
                                CheckCodeProtocol.ErrorInfo error = new CheckCodeProtocol.ErrorInfo();
                                error.code = answer.optInt("error_code");
                                error.message = answer.optString("error_msg");
                                listener.onVerifyError(error);
                            }
                        }
                    });
                } catch (IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onNetworkError(-1);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled page, a different request code or no data leaves any earlier result in
        // place.
        if (requestCode == CloudLoginFragment.CHECK_CODE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            result = new Result();
            // Each extra is null if the page did not set it.
            result.verifyKey = data.getStringExtra("verify_key");
            result.verifyCode = data.getStringExtra("verify_code");
            result.verifyExtra = data.getStringExtra("verify_extra");
        }
    }

    /**
     * True from the first successful page result until release().
     */
    public boolean isVerified() {
        return result != null;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Call when the login page goes away, so no callback reaches a dead listener.
     */
    public void release() {
        listener = null;
        result = null;
    }
}
