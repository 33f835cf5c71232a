package wxpay;

import android.os.Handler;
import android.os.Looper;

/**
 * STAND-IN for WeChat Pay (the WeChat app's payment, which this machine doesn't have): a payment
 * request is answered on the main thread, always unpaid (errCode -2, cancelled by the user),
 * unless a test's own call of {@link #setNextPaid} made the next one paid (errCode 0).
 */
public class WeChatPay {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public interface Callback {
        void onResp(int errCode);
    }

    private static boolean nextPaid;

    /** For tests only: the next payment request is answered paid. */
    public static synchronized void setNextPaid(boolean paid) {
        nextPaid = paid;
    }

    public static void pay(String order, final Callback callback) {
        final int errCode;
        synchronized (WeChatPay.class) {
            errCode = nextPaid ? ERR_OK : ERR_USER_CANCEL;
            nextPaid = false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResp(errCode);
            }
        });
    }
}
