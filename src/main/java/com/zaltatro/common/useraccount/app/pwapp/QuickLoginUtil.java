/*
 * Finds and reads the account text that a companion app leaves for quick login.
 * getQuickLoginVersion reads the quick_login_version meta-data of package com.zaltatro.android,
 * and readAccountInfo uses that value to choose the source. The source is that package's shared
 * preferences (Base64 text), an AES-encrypted file on external storage, or both. Every path
 * catches its own errors and returns empty text, so callers test for emptiness instead of catching
 * exceptions.
 */
package com.zaltatro.common.useraccount.app.pwapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.useraccount.utils.AesUtils;
import com.zaltatro.common.useraccount.utils.EncodeUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.SignatureUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class QuickLoginUtil {
    /**
     * Key and IV are the first and second 16 characters of the same SignatureUtils key, so that
     * key needs at least 32 characters. Any decryption failure returns an empty string.
     */
    private static String decrypt(String text) {
        String realKey = (new SignatureUtils()).getKey("kugou_quick_aes").substring(0, 16);
        String ivStr = (new SignatureUtils()).getKey("kugou_quick_aes").substring(16, 32);
        String decryptText = "";

        try {
            decryptText = AesUtils.decrypt(EncodeUtils.decode(text), "utf-8", realKey, ivStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decryptText;
    }

    public static boolean isQuickLoginSupported() {
        return getQuickLoginVersion() > 0;
    }

    /**
     * Returns 0 when the package, its meta-data or the key is absent, which isQuickLoginSupported
     * treats as unsupported.
     */
    private static int getQuickLoginVersion() {
        int metaParam = 0;

        try {
            PackageManager packageManager = KGCommonApplication.getContext().getPackageManager();
            ApplicationInfo systemApp = packageManager.getApplicationInfo("com.zaltatro.android", PackageManager.GET_META_DATA);
            Bundle metaData = systemApp.metaData;
            if (metaData != null) {
                metaParam = metaData.getInt("quick_login_version", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return metaParam;
    }

    public static String readAccountInfo() {
        String json = "";

        int QUICK_LOGIN_VERSION = getQuickLoginVersion();
        if (LogUtils.isDebugEnabled()) {
            LogUtils.debug("torahlog KugouQuickLoginUtil", "readAccountInfo - 酷狗一键登录版本:" + QUICK_LOGIN_VERSION);
        }

        String accountInfo;
        // Version 1 reads preferences only, 2 tries preferences and then the file, 3 and 4 read
        // the file only, and any other value, including 0, gives an empty string.
        if (QUICK_LOGIN_VERSION == 1) {
            json = readFromPreferences();
        } else if (QUICK_LOGIN_VERSION == 2) {
            accountInfo = readFromPreferences();
            if (TextUtils.isEmpty(accountInfo)) {
                accountInfo = readFromFile();
                json = accountInfo;
            } else {
                json = accountInfo;
            }
        } else if (QUICK_LOGIN_VERSION != 3 && QUICK_LOGIN_VERSION != 4) {
            json = "";
        } else {
            accountInfo = readFromFile();
            json = accountInfo;
        }

        return json;
    }

    static boolean hasAccountInfo() {
        return !TextUtils.isEmpty(readAccountInfo());
    }

    private static String readFromPreferences() {
        String json = "";

        try {
            Context context = KGCommonApplication.getContext().getApplicationContext();
            // CONTEXT_IGNORE_SECURITY lets another package's context load. MODE_MULTI_PROCESS
            // makes the preferences reload from disk rather than come from a cache.
            Context kuGouContext = context.createPackageContext("com.zaltatro.android", Context.CONTEXT_IGNORE_SECURITY);
            SharedPreferences sp = kuGouContext.getSharedPreferences("fanxing", Context.MODE_MULTI_PROCESS);
            String accountInfo = sp.getString("fanxing", "");
            // A missing key yields "", which decodes to an empty string.
            json = new String(Base64.decode(accountInfo, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtils.error("torahlog", e);
        }

        return json;
    }

    private static String readFromFile() {
        String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
        String path = externalStorageDirectory + "/kugou/quicklogin/";
        String tag = "quicklogin";
        File file = new File(path + tag);
        String lines = "";
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(file));
            // Only the first line of the file is used.
            lines = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // An empty file makes readLine return null, and that null is returned as it is. Callers
        // use TextUtils.isEmpty, which treats null and "" alike.
        if (!TextUtils.isEmpty(lines)) {
            return decrypt(lines);
        } else {
            return lines;
        }
    }
}
