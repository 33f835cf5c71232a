/*
 * Static read points for account state, network mode and a few values shared by the player, fee
 * and privacy code. Account getters go to UserInfoManager on every call, so they always reflect
 * the store at that moment. isLogin combines the id and the token, and it gates the VIP answer and
 * the switches tied to sign-in. The other values are volatile statics that one part sets and
 * others read, each written and read on its own.
 */
package com.zaltatro.common.environment;

import android.text.TextUtils;

import com.zaltatro.common.userinfo.store.UserInfoManager;

/**
 * The running app's environment as its parts read it: the signed-in account (kept by
 * {@link UserInfoManager}, written only by the app's login path).
 */
public class EnvironmentUtils {

    public static long getUserId() {
        return UserInfoManager.getInstance().getUserId();
    }

    /**
     * Alias of getUserId; both spellings return the same id.
     */
    public static long getUserID() {
        return getUserId();
    }

    /**
     * A further alias of getUserId.
     */
    public static long getCurrentUserId() {
        return getUserId();
    }

    public static String getToken() {
        return UserInfoManager.getInstance().getToken();
    }

    /**
     * The token that requests carry as clienttoken: the signed-in account's token.
     */
    public static String getClientToken() {
        return getToken();
    }

    public static boolean isLogin() {
        // Needs both a positive id and a non-empty token, so a stored id with a null or empty
        // token counts as signed out.
        return getUserId() > 0 && !TextUtils.isEmpty(getToken());
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * Whether the app may use the network: the user has not switched offline mode on.
     */
    public static boolean isOnlineMode() {
        // Read from AppPreferences on every call, so switching offline mode takes effect at the
        // next check.
        return !com.zaltatro.common.prefs.AppPreferences.getInstance().isOfflineMode();
    }

    public static boolean isOnline() {
        return isOnlineMode();
    }

    /**
     * The "recent week" privacy switch applies to a signed-in account.
     */
    public static boolean isRecentWeekEnabled() {
        return isLogin();
    }

    /**
     * The account name the user signed in with.
     */
    public static String getUserName() {
        return UserInfoManager.getInstance().getUserName();
    }

    public static String getNickName() {
        return UserInfoManager.getInstance().getNickName();
    }

    /**
     * 0 none, 1 VIP, above 1 a music pack; as the account server reported it at sign-in.
     */
    public static int getVipType() {
        // A signed-out user gets 0 even while the store still holds a VIP type, so isVip is false
        // for them.
        return isLogin() ? UserInfoManager.getInstance().getVipType() : 0;
    }

    public static boolean isVip() {
        return getVipType() > 0;
    }

    private static volatile String youngModeInfo;

    /** The youth-mode info from the cloud, as the app applied it at start. */
    public static void setYoungModeInfo(String info) {
        youngModeInfo = info;
    }

    /**
     * volatile so a purchase started on another thread sees the latest entry; it is 0 until
     * something sets it.
     */
    private static volatile int funnelSourceId;

    /** The entry that brought the user to the page being paid for, sent with purchases. */
    public static void setFunnelSourceId(int id) {
        funnelSourceId = id;
    }

    public static int getFunnelSourceId() {
        return funnelSourceId;
    }

    /** The overseas settings (JSON); none while the app runs in its home region. */
    public static String getOverseasConfig() {
        // Always the empty JSON object, so a caller that parses it finds no keys.
        return "{}";
    }

    private static volatile String autoPayResult = "";

    /**
     * The fee server's last automatic purchase, {status, autopay}, until the player handles it;
     * only the fee server's answer sets it.
     */
    public static String getAutoPayResult() {
        return autoPayResult;
    }

    public static void setAutoPayResult(String result) {
        autoPayResult = result;
    }

    /**
     * Both are null and 0 until the playback side first calls setCurrentPlayChannel.
     */
    private static volatile com.zaltatro.android.common.entity.Channel currentPlayChannel;
    private static volatile int playChannelState;

    /** The radio channel that the playback service plays, and 1 while its songs are the queue. */
    public static void setCurrentPlayChannel(com.zaltatro.android.common.entity.Channel channel, int state) {
        currentPlayChannel = channel;
        playChannelState = state;
    }

    public static com.zaltatro.android.common.entity.Channel getCurrentPlayChannel() {
        return currentPlayChannel;
    }

    public static int getPlayChannelState() {
        return playChannelState;
    }

    /** The nearby album shows the signed-in user's neighbours' albums. */
    public static boolean isNearbyAlbumEnabled() {
        return isLogin();
    }
}
