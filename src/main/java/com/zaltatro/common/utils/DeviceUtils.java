/*
 * Gathers device and build facts: brand, network state and type, screen sizes, the soft keyboard,
 * ids and storage. Most methods read the system services of the context passed in. The network
 * helpers share connectedNetwork, so "no network" means no connected active network everywhere.
 * Other methods open system pages or show toasts and dialogs, and some fall back to the
 * application context.
 */
package com.zaltatro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaltatro.common.dialog8.CommonDialog;

/**
 * Facts about the device and the build.
 */
public class DeviceUtils {

    public static boolean isDebugVersion() {
        return LogUtils.isDebug();
    }

    public static boolean isVivo() {
        return isBrand("vivo");
    }

    public static boolean isOppo() {
        return isBrand("oppo");
    }

    public static boolean isOnePlus() {
        return isBrand("oneplus");
    }

    public static boolean isRealme() {
        return isBrand("realme");
    }

    private static boolean isBrand(String brand) {
        // Compares case-insensitively with both the brand and the manufacturer, so either one
        // matching is enough.
        return brand.equalsIgnoreCase(android.os.Build.BRAND) || brand.equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static String stackTraceToString(Throwable e) {
        java.io.StringWriter writer = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(writer));
        return writer.toString();
    }

    /** The active network when it is connected, else null. */
    private static NetworkInfo connectedNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is not connected yet counts as none.
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return connectedNetwork(context) != null;
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** Opens the system's network settings. */
    public static void openNetworkSettings(Context context) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        // Android requires a new task when starting from a non-Activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No ActivityNotFoundException is caught here, unlike openUrlInBrowser.
        context.startActivity(intent);
    }

    /**
     * Tells the user that offline mode keeps the app off the network.
     */
    public static void showOfflineModeTip(Context context) {
        ToastUtil.show(context, com.zaltatro.common.R.string.offline_mode_tip);
    }

    /** "WIFI", "2G", "3G", "4G", "5G" or "" when there is no network. */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = connectedNetwork(context);
        if (info == null) {
            return "";
        }
        // Wi-Fi is checked before the mobile subtype, which would mean nothing on a Wi-Fi
        // connection.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // A subtype not listed here, including an unknown one, falls to "3G"; HSPA, for example,
        // gives "3G".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "3G";
        }
    }

    /** The user's setting that forbids streaming over mobile data. */
    public static boolean isTrafficProtectionOn(Context context) {
        // Reads the key from CommonSettingPrefs; a setting that was never stored counts as off.
        return CommonSettingPrefs.getInstance().getBoolean("traffic_protection", false);
    }

    public static int dipToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        // Uses the system density and rounds: at density 1.5, 10dp gives 15px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static void hideActivitySoftInput(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // No null check: a null view or one without a window fails here.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * An empty menu, for building pop-up menus.
     */
    public static android.view.Menu createMenu(Context context) {
        // The anchor view is never attached; only the menu of the PopupMenu is used.
        return new android.widget.PopupMenu(context, new View(context)).getMenu();
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused there is no window token to hide from, so nothing is done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 the height, taken from the context's resources, not the
        // system's.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth() {
        // Uses the system's display metrics, which can differ from an activity's.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** The height of the system's status bar in pixels, 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform has no such dimension, and then this gives 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    /** True with a network; otherwise false after telling the user. */
    public static boolean checkNetwork(Context context) {
        if (isNetworkAvailable(context)) {
            return true;
        }
        showNetworkUnavailableToast(context);
        return false;
    }

    public static void showNetworkUnavailableToast(Context context) {
        ToastUtil.show(context, "网络不可用，请检查网络设置");
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = connectedNetwork(context);
        // Wi-Fi and other types give false, and so does no connection at all.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Asks before going on (for example before using mobile data); confirm runs on "继续". */
    public static void showConfirmDialog(Context context, String positiveText, final Runnable confirm) {
        // The title and message are fixed; only the positive button text comes from the caller.
        com.zaltatro.common.dialog8.CommonDialog dialog = new com.zaltatro.common.dialog8.CommonDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage("当前为移动网络，继续将消耗流量");
        dialog.setPositiveHint(positiveText);
        dialog.setNegativeHint("取消");
        // Only the positive button runs anything; cancelling and options just close the dialog.
        dialog.setOnDialogClickListener(new com.zaltatro.common.dialog8.DialogButtonListener() {
            @Override
            public void onPositiveClick() {
                confirm.run();
            }

            @Override
            public void onOptionClick(com.zaltatro.common.dialog8.DialogOption option) {
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
    }

    public static void openUrlInBrowser(Context context, String url) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        // Always starts a new task, so a non-Activity context works too.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtil.show(context, "未找到浏览器");
        }
    }

    /** Whether this run falls in a sample taken at the rate (0 to 1). */
    public static boolean isSampleHit(float rate) {
        // Math.random() is in [0, 1): rate 0 never hits, rate 1 always hits, and 0.1 hits about
        // one run in ten. Each call draws anew, so two calls in one run can disagree.
        return Math.random() < rate;
    }

    /** Whether this run is hit at the rate; a rate over 1 always hits, one under 0 never. */
    public static boolean isRateHit(float rate) {
        return Math.random() < rate;
    }

    /** The id of this install, as requests carry it for mid. */
    public static String getMid(Context context) {
        // Reads the client id from SettingsStore; the context plays no part.
        return com.zaltatro.common.prefs.SettingsStore.getInstance().getClientId();
    }

    /** The app's id at its servers. */
    public static long getAppId() {
        return 3116;
    }

    /** The device id of this phone, or "" when the phone-state permission is missing. */
    public static String getDeviceId() {
        return getImei(com.zaltatro.common.app.KGCommonApplication.getContext());
    }

    /** The device id, or "" when the phone-state permission is missing. */
    public static String getImei(Context context) {
        try {
            // Reading the id without the phone-state permission throws SecurityException, which is
            // a RuntimeException and is caught below.
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // The system can give null, and callers get "" instead.
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Tells the user, in a dialog, that offline mode keeps the page off the network. */
    public static CommonDialog showOfflineModeDialog(Activity activity) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(activity.getString(com.zaltatro.common.R.string.offline_mode_tip));
        dialog.setPositiveHint(android.R.string.ok);
        dialog.setButtonMode(1);
        dialog.show();
        // Returned already shown, so the caller can dismiss it.
        return dialog;
    }

    /** 0 no network, 1 WIFI, 2 2G, 3 3G, 4 4G or newer. */
    public static int getNetworkType(Context context) {
        // Goes through the name, so "4G", "5G" and any other non-empty name all map to 4 through
        // the default branch.
        String name = getNetworkTypeName(context);
        switch (name) {
            case "WIFI":
                return 1;
            case "2G":
                return 2;
            case "3G":
                return 3;
            case "":
                return 0;
            default:
                return 4;
        }
    }

    public static String getPlatform(Context context) {
        return "android";
    }

    /** The app's version code, 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            // Any failure while reading the package gives 0 rather than an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (android.content.pm.PackageManager.NameNotFoundException | RuntimeException e) {
            return 0;
        }
    }

    /** Leaves a full-screen mode: the window shows its system bars again and may turn freely. */
    public static void resetScreenMode(Activity activity) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /** A key of the object's content: the MD5 of its text (of each element's, for an array). */
    public static String toKey(Object o) {
        // Arrays are keyed by their elements' text, so two equal arrays give the same key:
        // Object[]{"a", 1} is keyed by "[a, 1]". Null gives the text "null".
        String text = o instanceof Object[] ? java.util.Arrays.deepToString((Object[]) o) : String.valueOf(o);
        try {
            byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // %032x keeps leading zeros, so the key always has 32 hex digits.
            return String.format("%032x", new java.math.BigInteger(1, md5));
        } catch (java.security.NoSuchAlgorithmException e) {
            // Without MD5 the key falls back to the text's hash code, which is shorter and can
            // collide.
            return String.valueOf(text.hashCode());
        }
    }

    /** The display names of the first max wrappers, joined by ",". */
    public static String toQueueString(com.zaltatro.framework.service.entity.KGMusicWrapper[] wrappers, int max) {
        StringBuilder sb = new StringBuilder();
        // Stops at max or at the array's end, so a max of 0 or less gives "".
        for (int i = 0; i < wrappers.length && i < max; i++) {
            if (wrappers[i] != null) {
                // Null entries are skipped without leaving an empty slot, and no comma leads the
                // text.
                sb.append(sb.length() > 0 ? "," : "").append(wrappers[i].getDisplayName());
            }
        }
        return sb.toString();
    }

    /** The device state statistics carry: the network type, or "none". */
    public static String getDeviceState() {
        String type = getNetworkTypeName(com.zaltatro.common.app.KGCommonApplication.getContext());
        // getNetworkTypeName gives "" with no connection, which becomes "none".
        return type == null || type.isEmpty() ? "none" : type;
    }

    /** The device facts statistics carry besides: brand, model and system version. */
    public static String getDeviceExtra() {
        // For example "brand/model/33", where the last part is the SDK level.
        return android.os.Build.BRAND + "/" + android.os.Build.MODEL + "/" + android.os.Build.VERSION.SDK_INT;
    }

    /** The internal storage's size in MB. */
    public static long getStorageSize() {
        android.os.StatFs stat = new android.os.StatFs(android.os.Environment.getDataDirectory().getPath());
        // Total size of the data partition, not free space; dividing by 1048576 truncates to whole
        // MB.
        return stat.getTotalBytes() / (1024 * 1024);
    }
}
