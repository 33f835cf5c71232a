/*
 * Builds the ordered row models for the privacy settings pages as LinkedHashMaps keyed by row id,
 * so a page walks the rows in the order they were put. One builder takes the login flag and yields
 * the other-settings rows. The other reads the app's current permission grants and yields the
 * permission rows plus an entry row under key 6. Each row is a PrivacyItem whose last constructor
 * argument is a state code chosen here; empty strings fill the parts a row does not show.
 */
package com.zaltatro.android.setting.activity.privacy;

import android.content.res.Resources;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.android.kuqun.kuqunMembers.util.PermissionUtil;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.prefs.ConfigManager;

import java.util.LinkedHashMap;

public class PrivacyItems {
    /**
     * The "other settings" rows: the hidden sign row, who may see the user info and the social
     * activity (state 5 until the server's values arrive), the recent-week switch when it is
     * enabled, then the relation and reminder switches (the friend-finding ones off, as the page
     * starts them).
     */
    public static LinkedHashMap<Integer, PrivacyItem> createItems(boolean userlogined) {
        // Titles are resolved once, at build time, so the map must be rebuilt to pick up different
        // strings.
        Resources resource = KGCommonApplication.getContext().getResources();
        LinkedHashMap<Integer, PrivacyItem> itemList = new LinkedHashMap<>();

        // Key 100 holds a row of empty strings with state 101 in both builders, put first so it
        // leads iteration.
        itemList.put(100, new PrivacyItem("", "", "", "", "", 100, 101));
        itemList.put(11, new PrivacyItem(resource.getString(R.string.st_message_privacy_userinfo_value), "", "", "", "", 11, 5));
        itemList.put(13, new PrivacyItem(resource.getString(R.string.privacy_social_title), "", "", "", "", 13, 5));
        // Row 12 is added only when userlogined is true; otherwise the map has no key 12 and a
        // lookup for it returns null.
        if (userlogined) {
            itemList.put(12, new PrivacyItem(resource.getString(R.string.privacy_recent_week_title), "", "", "", "", 12, 3));
        }
        itemList.put(15, new PrivacyItem(resource.getString(R.string.privacy_relation_title), "", "", "", "", 15, 3));
        itemList.put(9, new PrivacyItem(resource.getString(R.string.privacy_find_friend_title), "", "", "", "", 9, 4));
        itemList.put(10, new PrivacyItem(resource.getString(R.string.privacy_found_by_others_title), "", "", "", "", 10, 4));
        // Rows 8 and 7 read ConfigManager once, at build time: state 3 when the matching option is
        // enabled, 4 when it is not.
        itemList.put(8, new PrivacyItem(resource.getString(R.string.privacy_appointment_title), "", "", "", "", 8,
                ConfigManager.getInstance().isProgramAppointmentEnabled() ? 3 : 4));
        itemList.put(7, new PrivacyItem(resource.getString(R.string.privacy_musician_title), "", "", "", "", 7,
                ConfigManager.getInstance().isMusicianRemindEnabled() ? 3 : 4));

        return itemList;
    }

    /**
     * Entries are inserted in this order: 100, camera, microphone, phone, storage, then the entry to
     * the other settings (6). LinkedHashMap iterates in insertion order, not key order, so keys 0
     * and 1 still come after 2 and 3.
     */
    public static LinkedHashMap<Integer, PrivacyItem> createItems() {
        Resources resource = KGCommonApplication.getContext().getResources();
        //先看看自己有的权限有哪些
        boolean camera = KGPermission.hasPermissions(KGApplication.getContext(), Permission.Group.CAMERA);
        boolean microphone = KGPermission.hasPermissions(KGApplication.getContext(), Permission.Group.MICROPHONE);
        // Phone state is checked by its single permission string through PermissionUtil, while
        // camera, microphone and storage are checked as whole groups through KGPermission.
        boolean phone = PermissionUtil.hasPermission(KGApplication.getContext(), "android.permission.READ_PHONE_STATE");
        boolean storagel = KGPermission.hasPermissions(KGApplication.getContext(), Permission.Group.STORAGE);
        String[] col = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};

        // The grant checks above run once per call, so the state codes reflect grants at build
        // time; a change of grant shows only after a fresh call.
        LinkedHashMap<Integer, PrivacyItem> itemList = new LinkedHashMap<>();
        itemList.put(100, new PrivacyItem("", "", "", "", "", 100, 101));
        // Each permission row gets state 0 when its check passed and 2 when it failed; for
        // example, with camera granted and microphone denied, row 2 gets 0 and row 3 gets 2.
        itemList.put(2, new PrivacyItem(resource.getString(R.string.privacy_camera_title),
                resource.getString(R.string.privacy_camera_content), resource.getString(R.string.find_out_details), "https://h5.musicapp.example/gcs/v-51c764f0/index.html",
                resource.getString(R.string.privacy_camera_fun), 2, camera ? 0 : 2));
        itemList.put(3, new PrivacyItem(resource.getString(R.string.privacy_microphone_title),
                resource.getString(R.string.privacy_microphone_content), resource.getString(R.string.find_out_details), "https://h5.musicapp.example/gcs/v-c943a5c0/index.html",
                resource.getString(R.string.privacy_mircophone_fun), 3, microphone ? 0 : 2));
        itemList.put(0, new PrivacyItem(resource.getString(R.string.privacy_phone_title),
                resource.getString(R.string.privacy_phone_content), resource.getString(R.string.find_out_details), "https://h5.musicapp.example/gcs/v-864a1b40/index.html",
                resource.getString(R.string.privacy_phone_fun), 1, phone ? 0 : 2));

        itemList.put(1, new PrivacyItem(resource.getString(R.string.privacy_gallery_title),
                resource.getString(R.string.privacy_gallery_content), resource.getString(R.string.find_out_details), "https://h5.musicapp.example/gcs/v-ab770410/index.html",
                resource.getString(R.string.privacy_gallery_fun), 1, storagel ? 0 : 2));
        // Key 6 is the entry to the other-settings rows from the login-flag builder and always has
        // state 2.
        itemList.put(6, new PrivacyItem(resource.getString(R.string.privacy_other_setting_title), "", "", "", "", 6, 2));
        return itemList;
    }
}
