/*
 * Builds the RemoteViews of the playback notification for the notification manager, all from one
 * layout with a title line, a text line and an optional cover. The common bar reads the current
 * track and artist from PlaybackServiceUtil. The change and info bars take both lines from a
 * KGNotificationInfo. The suppressed flag, set through setSuppressed, is what isSuppressedFor
 * answers from.
 */
package com.zaltatro.framework.service.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.zaltatro.common.R;
import com.zaltatro.common.entity.KGNotificationInfo;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * The app's views of the playback notification: the playing song (its name, singer and cover) over
 * the line that the notification manager gives; for a feature's notification, its name and text.
 * While suppressed, text-only updates for the same title are left out.
 */
public class PlaybackNotificationViews implements PlaybackNotificationManager.NotificationViewFactory {
    private final Context context;
    /**
     * Starts false; written by setSuppressed and read only by isSuppressedFor.
     */
    private boolean suppressed;

    public PlaybackNotificationViews(Context context) {
        this.context = context;
    }

    /**
     * A fresh RemoteViews on every call; with a null cover the layout's own image stays in place.
     */
    private RemoteViews bar(String title, String text, Bitmap cover) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.svc_notification_bar);
        views.setTextViewText(R.id.svc_notify_title, title);
        views.setTextViewText(R.id.svc_notify_text, text);
        if (cover != null) {
            views.setImageViewBitmap(R.id.svc_notify_cover, cover);
        }
        return views;
    }

    @Override
    public boolean create() {
        // Nothing to set up, so creation always succeeds.
        return true;
    }

    @Override
    public RemoteViews buildCommonBar(int mode, String mainText, Bitmap albumBmp, String displayName) {
        String track = PlaybackServiceUtil.getTrackName();
        String artist = PlaybackServiceUtil.getArtistName();
        // With no track name the title is displayName, with a track and no artist it is the track
        // alone, and with both it is "Song - Singer". displayName is also the second line in every
        // case.
        String title = TextUtils.isEmpty(track) ? displayName
                : TextUtils.isEmpty(artist) ? track : track + " - " + artist;
        return bar(title, displayName, albumBmp);
    }

    @Override
    public RemoteViews buildChangeBar(KGNotificationInfo info, boolean isJump, boolean supperStyle) {
        // No cover here: the change bar shows only the info's display name over its main text.
        return bar(info.getDisplayName(), info.getMainText(), null);
    }

    @Override
    public RemoteViews buildInfoBar(KGNotificationInfo info, boolean isJump, boolean supperStyle) {
        return bar(info.getDisplayName(), info.getMainText(), null);
    }

    @Override
    public void setSuppressed(boolean value) {
        suppressed = value;
    }

    @Override
    public boolean isSuppressedFor(String value) {
        // True only while suppressed and for a non-empty value, so a null or empty value is never
        // suppressed.
        return suppressed && !TextUtils.isEmpty(value);
    }
}
