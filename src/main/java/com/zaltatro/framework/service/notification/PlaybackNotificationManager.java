/*
 * Keeps one ongoing playback notification current and attaches it to a foreground service once one
 * has been supplied. Broadcasts handled by stateReceiver, and calls from other code, pick a type
 * and mode, gather titles, artwork and favourite state into shared fields, and ask the static
 * NotificationViewFactory for RemoteViews. Updates end by re-scheduling a main-thread handler
 * message after a short delay, so a burst of updates collapses into one post of the shared
 * notification under id 99. Favourite state is looked up off the main thread through
 * FavStatusAccessor, either in-process or over IPC service 1011, and a matching result triggers
 * one more refresh.
 */
package com.zaltatro.framework.service.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.common.entity.SongFavStatus;
import com.zaltatro.android.kuqun.KuqunSession;
import com.zaltatro.android.kuqun.kuqunMembers.state.KuqunMemberState;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.reflect.ReflectionUtils;
import com.zaltatro.common.entity.KGNotificationInfo;
import com.zaltatro.common.notification.base.AbstractNotificationManager;
import com.zaltatro.common.module.fm.FmFavoriteUtils;
import com.zaltatro.common.module.fm.model.RadioEntry;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FavoriteUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.LooperProvider;
import com.zaltatro.framework.audioad.entity.SimpleAudioAdInfo;
import com.zaltatro.framework.audioad.util.AudioAdHelper;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;
import com.zaltatro.framework.database.key.SongKey;
import com.zaltatro.framework.service.CommandIntentAcceptor;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.core.owner.state.OwnerProvider;
import com.zaltatro.framework.service.ipc.core.dispatch.IpcCallback;
import com.zaltatro.framework.service.ipc.core.dispatch.IpcDispatcher;
import com.zaltatro.framework.service.ipc.avatar.AvatarClient;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.config.AppSettings;

import java.lang.reflect.Field;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaybackNotificationManager extends AbstractNotificationManager {
	/**
	 * Written only through the synchronized setNotifyMode, so the value set from image-load
	 * callbacks and from the main thread goes through the same lock.
	 */
	private int notifyMode = 1;
	private Context context = null;
	private Service service = null;
	/**
	 * Content view posted by the HANDLER_MSG_NOTIFY handler; while it is null that handler aborts
	 * without posting anything.
	 */
	private RemoteViews commonBar = null;
	private RemoteViews bigBar = null;
	/**
	 * Notification being assembled; every show path replaces it with a fresh builder result before
	 * filling the fields that the handler later copies into it.
	 */
	private Notification notification = null;
	private Notification cachedNotification = null;
	/**
	 * Last notification actually posted; getNotification returns it as-is, and the cancel message
	 * clears it so the next call rebuilds.
	 */
	private Notification foregroundNotification = null;
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile PlaybackNotificationManager sInstance = null;
	private Intent launchIntent = null;
	private String mainText = null;
	private String displayName = null;
	private String artistName = null;
	private String trackName = null;
	/**
	 * Default notification text colour captured by measureTextStyle; it stays null when measuring
	 * fails.
	 */
	private Integer textColor = null;
	/**
	 * Default text size in scaled pixels (sp), not raw pixels, once measureTextStyle has run.
	 */
	private float textSize = 11;
	private Bitmap albumBitmap;
	/**
	 * Last type value passed to updateNotificationContent, readable statically through
	 * getCurrentMode.
	 */
	private static int sCurrentMode;

	/**
	 * Delays in milliseconds before the handler posts: shortDelay for quick refreshes, longDelay
	 * otherwise.
	 */
	private final int shortDelay = 200;
	private final int longDelay = 500;
	/**
	 * Marker text placed in a throwaway notification so its TextView can be found again after
	 * inflation.
	 */
	private final String sampleText = "SOME_SAMPLE_TEXT";

	/**
	 * Identity of the song whose favourite state is being checked; fetchFavStatus compares results
	 * against these to drop replies for an earlier song.
	 */
	private String songHash;
	private long songId;
	private boolean isFav;

	/**
	 * Creates the singleton lazily with the application context, so the instance never holds an
	 * Activity.
	 */
	public static PlaybackNotificationManager getInstance() {
		if (sInstance == null) {
			synchronized(PlaybackNotificationManager.class) {
				if (sInstance == null) {
                sInstance = new PlaybackNotificationManager(KGCommonApplication.getContext());
				}
			}
        }
		return sInstance;
	}

	private PlaybackNotificationManager(Context context) {
		this.context = context;
		measureTextStyle();
		// Launcher intent opened from the notification tap; if the splash class cannot be loaded
		// it stays a plain MAIN/LAUNCHER intent with no component and no extras.
		launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			Class c = Class.forName("com.zaltatro.android.app.splash.SplashActivity");
			ComponentName comp = new ComponentName(this.context, c);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			launchIntent.setComponent(comp);
			launchIntent.putExtra("key_from_notification", true);
		} catch (ClassNotFoundException e1) {
			LogUtils.error(e1);
		}
	}



	/**
	 * 递归控件的textSize与字颜色
	 *
	 * @param parent 父viewgroup
	 * @return 查找到text view后返回
	 */
	private boolean captureTextStyle(ViewGroup parent) {
		// Depth-first walk over the inflated notification layout; it returns true as soon as a
		// direct child TextView at this level shows the sample text.
		for (int i = 0, j = parent.getChildCount(); i < j; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof TextView) {
				TextView textView = (TextView) child;
				if (sampleText.equals(textView.getText().toString())) {
					textColor = textView.getTextColors().getDefaultColor();
					textSize = textView.getTextSize();

                    DisplayMetrics dm = new DisplayMetrics();
                    WindowManager wm = (WindowManager) KGCommonApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.getDefaultDisplay().getMetrics(dm);
                    // Converts pixels to sp so the value can be reused across densities; for
                    // example 33px at scaledDensity 3.0 gives 11.
                    textSize = textSize / dm.scaledDensity;
                    return true;
                }
			}

			if (child instanceof ViewGroup) {
                captureTextStyle((ViewGroup) parent.getChildAt(i));
			}
		}
        return false;
	}

	/**
	 * Inflates a default system notification containing the sample text and reads its text style;
	 * any exception while building or inflating leaves textColor null.
	 */
	private void measureTextStyle() {
		if (textColor == null) {
			try {
				Notification notification = new NotificationCompat.Builder(context, "pw_fore")
						.setContentText(sampleText)
						.setContentTitle("Utest").setContentIntent(null).build();

				LinearLayout layout = new LinearLayout(KGCommonApplication.getContext());

				// Applying the RemoteViews into a detached LinearLayout yields a real view tree
				// that captureTextStyle can search.
				captureTextStyle((ViewGroup) notification.contentView.apply(KGCommonApplication.getContext(), layout));

				layout.removeAllViews();
			} catch (Exception e) {
				textColor = null;
			}
		}
	}


	/**
	 * All post paths use id 99, so startForeground, notify and cancel all act on the same
	 * notification entry.
	 */
	private void startForegroundCompat(Service service, Notification notification) {
        NotificationHelper.prepare(context, notification);
        service.startForeground(99, notification);
        sendForegroundCommand();
    }

	private void startForegroundWithFlag(Service service, Notification notification, boolean forKuqun) {
        NotificationHelper.prepare(context, notification, forKuqun);
        service.startForeground(99, notification);
        sendForegroundCommand();
    }

	private void notifyToManager(Notification notification) {
        NotificationHelper.prepare(context, notification);
        getNotificationManager().notify(99, notification);
        sendForegroundCommand();
    }

    /**
     * From API 29 each post is followed by a command intent built by CommandIntentAcceptor.
     */
    private void sendForegroundCommand() {
        if (Build.VERSION.SDK_INT >= 29) {
            CommandIntentAcceptor.send(CommandIntentAcceptor.createCommandIntent());
        }
    }

    /**
     * Remembers the service so later handler posts go through startForeground instead of
     * NotificationManager; any failure here is only printed.
     */
    public void promoteToForeground(Service service) {
        this.service = service;
        try {
            Notification notification = getNotification();
            startForegroundCompat(service, notification);
            LogUtils.debug("burone-service", "promoteProcessAjd, ntf = " + notification);
        } catch (Throwable tx) {
            tx.printStackTrace();
		}
    }

    /**
     * Only acts on API 26 and above; unlike promoteToForeground it does not store the service and
     * does not catch exceptions.
     */
    public void respondByStartForeground(Service service) {
        if (Build.VERSION.SDK_INT >= 26) {
			Notification notification = getNotification();
            startForegroundCompat(service, notification);
            LogUtils.debug("burone-service", "respondByStartForeground, ntf = " + notification);
        }
    }

	/**
	 * Returns the last posted notification if there is one; otherwise refreshNotificationState
	 * rebuilds this.notification synchronously and that object is returned, even though its
	 * content view is only filled when the scheduled handler message runs.
	 */
	public Notification getNotification() {
		Notification notification = foregroundNotification;
		if (notification == null) {
			refreshNotificationState();
			notification = this.notification;
			if (notification == null)
				notification = new NotificationCompat.Builder(context, "pw_normal").build();
		}
		return notification;
	}

	private NotificationManager getNotificationManager() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Removes the notification at once, drops any pending post so it cannot reappear, then
	 * schedules HANDLER_MSG_CANCEL 600 ms later to stop the foreground state and clear
	 * foregroundNotification.
	 */
	@Override
	public void cancel() {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(99);
		handler.removeMessages(HANDLER_MSG_NOTIFY);
		handler.removeMessages(HANDLER_MSG_CANCEL);
		handler.sendEmptyMessageDelayed(HANDLER_MSG_CANCEL, 600L);
	}

	private static final int HANDLER_MSG_NOTIFY = 1;
	private static final int HANDLER_MSG_CANCEL = 2;
	private static final int HANDLER_MSG_REFRESH_FOREGROUND = 3;
	private static final int HANDLER_MSG_REFRESH_FM = 4;
	/**
	 * Every post, cancel and refresh runs on the main looper through this handler, which
	 * serialises them with the main-thread callers.
	 */
	private Handler handler = new MainThreadHandler(LooperProvider.getMainLooper()) {
		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void handleMessage(final Message msg) {
			if (LogUtils.enabled)
				LogUtils.debug("showNotification", "handleMessage:msg.what=" + msg.what);

			switch (msg.what) {
				case HANDLER_MSG_NOTIFY: {
					if (LogUtils.enabled)
						LogUtils.info("MSG_SHOW_NOTIFICTION");
                    LogUtils.log("lxj notify MSG_SHOW_NOTIFICTION ");
					// Falls back to an empty builder result if no show method has built a
					// notification yet.
					Notification notification = PlaybackNotificationManager.this.notification;
					LogUtils.log("lxj notify useMediaNotification  false notification " + notification);
					if (notification == null) {
						notification = new NotificationCompat.Builder(context, "pw_fore").build();
					}
					notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    if (DeviceUtils.getSdkInt() >= 21) {
                        notification.visibility = Notification.VISIBILITY_PUBLIC;
                        // API 21+ gets a separate status bar icon and public lock-screen
                        // visibility.
                        notification.icon = R.drawable.stat_notify_musicplayer_for5;
                    } else {
                        notification.icon = R.drawable.stat_notify_musicplayer;
                    }
					// If the icon resource does not resolve, the post is skipped silently rather
					// than handing an unusable icon to the system.
					try {
						Drawable drawable = context.getResources()
								.getDrawable(notification.icon);
						if (drawable == null) {
							return;
						}
					} catch (Throwable exception) {
						return;
					}
					notification.tickerText = displayName;
					notification.contentView = commonBar;
                    LogUtils.log("lxj notify if (!useMediaNotification) ");
					// The same launchIntent object is shared by every post, so this extra
					// overwrites any earlier value.
					launchIntent.putExtra("key_is_media_notification", false);
					try {
						notification.contentIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
					} catch (SecurityException e) {
						LogUtils.error(e);
					}
					// A null content view happens when no view factory is set or it returned null;
					// posting is abandoned and the previous notification stays.
					if (notification.contentView == null) {
						if (LogUtils.enabled)
							LogUtils.logTagged("kugou", "Bad notification for startForeground: java.lang.IllegalArgumentException: "
									+ "contentView required:  contentView is null");
						return;
					}
					if (notification.contentIntent == null) {
						if (LogUtils.enabled)
							LogUtils.logTagged("kugou", "Bad notification for startForeground: java.lang.IllegalArgumentException: "
									+ "contentIntent required:  contentIntent is null");
						return;
					}

					try {
						// Stored before posting, so getNotification returns this object even if
						// the post below throws.
						foregroundNotification = notification;
						if (service != null) {
							// With a service the notification becomes the foreground one, passing
							// true to NotificationHelper.prepare; without one it is only notified.
							startForegroundWithFlag(service, notification, true);
                            LogUtils.log("lxj notify startForeground ");
						} else {
							notifyToManager(notification);
                            LogUtils.log("lxj notify notifyToManager ");
						}
					} catch (Throwable e) {
						LogUtils.error(e);
					}
				}
				break;
				case HANDLER_MSG_CANCEL: {
					foregroundNotification = null;
					if (service != null) {
						service.stopForeground(true);
					} else {
						getNotificationManager().cancel(99);
					}
					// Lifts the factory's suppression after a cancel so later text updates are
					// accepted again.
					if (sViewFactory != null)
						sViewFactory.setSuppressed(false);
				}
				break;
				case HANDLER_MSG_REFRESH_FOREGROUND: {
					// Type 2 when compact mode is set, otherwise 1, always with mode 2.
					showNotificationByMode(AppSettings
							.getInstance().isCompactNotifyMode() ? 2 : 1, 2);
					if (sViewFactory != null)
						sViewFactory.setSuppressed(false);
				}
				break;
				case HANDLER_MSG_REFRESH_FM: {
					// Type 2 goes down the FM path of showNotificationByMode, using the current
					// channel's image.
					showNotificationByMode(2, 1);
				}
				break;
			}

		}
	};

	/**
	 * Drops pending posts and defers a full rebuild by 600 ms, so repeated calls within that
	 * window give one rebuild.
	 */
	public void scheduleForegroundRefresh() {
		handler.removeMessages(HANDLER_MSG_NOTIFY);
		handler.removeMessages(HANDLER_MSG_REFRESH_FOREGROUND);
		handler.sendEmptyMessageDelayed(HANDLER_MSG_REFRESH_FOREGROUND, 600L);
	}

    /**
     * Shows a text-only update with the title as mainText; nothing happens when the factory
     * suppresses this title, compact mode is on, Kuqun playback or membership is active, the app
     * is exiting, or the title is empty.
     */
    public void showNotificationWithText(final int notifyType, final int notifyMode, final String title) {
        if ((sViewFactory != null && sViewFactory.create() && sViewFactory.isSuppressedFor(title))
                        || AppSettings.getInstance().isCompactNotifyMode() || PlaybackServiceUtil.isKuqunPlaying() || KuqunMemberState.isMember()
                        || SettingsStore.getInstance().isExitApp()) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
		notification = new NotificationCompat.Builder(context, "pw_fore").setOngoing(true).build();
        this.mainText = title;
        if (LogUtils.enabled)
            LogUtils.debug("showNotification", "showNotification(int,int,string):" + notifyMode);
        setNotifyMode(notifyMode);
        updateNotificationContent(false, notifyType, true);
    }

	/**
	 * Rebuilds the notification for a type (2 means FM, 3 means Kuqun, others regular) and mode;
	 * artwork is loaded asynchronously and triggers a second update when it arrives.
	 */
	public void showNotificationByMode(final int notifyType, final int notifyMode) {
		if (LogUtils.enabled) {
			LogUtils.debug("showNotification", "showNotification(int notifyMode)----"
					+ "isExitApp:" + SettingsStore.getInstance().isExitApp());
		}

		if (SettingsStore.getInstance().isExitApp()) {
			return;
		}
		// Clears artwork and text first so a previous song's image or avatar is not carried into
		// the new content.
		albumBitmap = null;
		mainText = "";
		try {
			notification = new NotificationCompat.Builder(context, "pw_fore").setOngoing(true).build();
		} catch (NullPointerException e) {
			LogUtils.info(e);
			return;
		}

		// With no current FM channel the method returns before any post is scheduled, so the
		// previous notification stays.
		if (notifyType == 2) { // FM
			if (KGFmPlaybackServiceUtil.getKGFmCurrentChannel() == null) {
				return;
			}

			// Requests the larger image by textual substitution in the URL, e.g. ".../90x90/a.jpg"
			// becomes ".../160x160/a.jpg"; a URL without "90x90" is used unchanged.
			ImageLoader.load(KGFmPlaybackServiceUtil.getKGFmCurrentChannel().getImageUrl().replace("90x90", "160x160"),
					new ImageLoader.Callback() {
						@Override
						public void onLoaded(Bitmap bitmap) {
							albumBitmap = bitmap;
							if (LogUtils.enabled)
								LogUtils.debug("showNotification", "onResponse:" + notifyMode);
							setNotifyMode(notifyMode);
							updateNotificationContent(false, notifyType, true);
						}

						// A failed load does nothing; the text-only update scheduled at the end of
						// this method stands.
						@Override
						public void onFailed(String s) {

						}
					});
		} else if (notifyType != 3 && !PlaybackServiceUtil.isKuqunPlaying()) {
			// Regular playback sets the avatar URL as mainText and loads no bitmap here.
			mainText = AvatarClient.getAvatarUrl();
		} else {
			String avatarUrl = PlaybackServiceUtil.getKuqunUrl();
			// Prefers the Kuqun URL from the playback service and falls back to the session image
			// when that is empty.
			ImageLoader.load(TextUtils.isEmpty(avatarUrl) ? KuqunSession.getInstance().getImageUrl() : avatarUrl,
					new ImageLoader.Callback() {
						@Override
						public void onLoaded(Bitmap bitmap) {
							albumBitmap = bitmap;
							if (LogUtils.enabled)
								LogUtils.debug("showNotification", "onResponse:" + notifyMode);
							setNotifyMode(notifyMode);
							updateNotificationContent(false, notifyType, true);
						}

						@Override
						public void onFailed(String s) {

						}
					});
		}
		// Runs right away without waiting for the image; if the image callback arrives within the
		// delay, its update replaces this pending post because each update removes the earlier
		// message.
		setNotifyMode(notifyMode);
		updateNotificationContent(false, notifyType, true);
	}

	/**
	 * The second argument is the type value (2 FM, 3 Kuqun), not the mode set by setNotifyMode;
	 * favStatusLoaded true skips the favourite lookup, which stops the refresh that lookup
	 * triggers from starting another lookup.
	 */
	private void updateNotificationContent(boolean favStatusLoaded, final int notifyMode, final boolean quickRefresh) {
		if (LogUtils.enabled)
			LogUtils.logTagged("zlx_lyric", "-----> showNotification");
		boolean useMediaNotification = isUseMediaNotification();
		try {
			if (sViewFactory != null)
				sViewFactory.setSuppressed(false);

			PlaybackNotificationManager.sCurrentMode = notifyMode;


			// For FM with no current channel, displayName keeps whatever value it had from the
			// previous update.
			if (notifyMode == 2) {
				RadioEntry currentChannel = KGFmPlaybackServiceUtil.getKGFmCurrentChannel();
				if (currentChannel != null) {
					displayName = currentChannel.getName();
				}
			} else {
				displayName = PlaybackServiceUtil.getDisplayName();
			}
			artistName = PlaybackServiceUtil.getArtistName();
			if ("".equals(artistName)) {
				artistName = "未知歌手";
			}
			trackName = PlaybackServiceUtil.getTrackName();
			// An empty display name falls back to the slogan string, and the track name is
			// replaced by the same text.
			if (TextUtils.isEmpty(displayName)) {
				displayName = context.getResources().getString(
						R.string.kugou_slogan);
				trackName = displayName;
			}
			// Kuqun playback or membership overrides the texts: the display name becomes the
			// artist line, and the track line becomes the session or Kuqun name, falling back to
			// the app name.
			if (notifyMode == 3 || PlaybackServiceUtil.isKuqunPlaying() || KuqunMemberState.isMember()) {
				artistName = PlaybackServiceUtil.getDisplayName();
				if (TextUtils.isEmpty(artistName)) {
					artistName = context.getResources().getString(R.string.kugou_slogan);
				}
				displayName = artistName;
				if (KuqunMemberState.isMember()) {
					trackName = KuqunSession.getInstance().getName();
				} else {
					trackName = PlaybackServiceUtil.getKuqunName();
				}

				if (TextUtils.isEmpty(trackName)) {
					trackName = context.getResources().getString(R.string.app_name);
				}

			}
			if (notifyMode == 2) {
				RadioEntry currentChannel = KGFmPlaybackServiceUtil.getKGFmCurrentChannel();
				// FM entries have no song hash or id; favourite state comes directly from the
				// channel id instead of the async lookup.
				songHash = "";
				songId = 0;
				if (currentChannel != null) {
					isFav = FmFavoriteUtils.isFavorite(currentChannel.getId());
				} else {
					isFav = false;
				}
			} else {
				songHash = PlaybackServiceUtil.getCurrentHashvalue();
				songId = PlaybackServiceUtil.getCurrentSongId();
				// Resets isFav to false before the lookup, so the content built now shows
				// not-favourite until a matching reply arrives.
				if (!favStatusLoaded) {
					isFav = false;
					fetchFavStatus();
				}
			}

			constructCommonBar(notifyMode);

		} catch (Exception e) {
			LogUtils.error(e);
		}

		// Removing the pending message before sending gives a trailing-edge debounce: three calls
		// 100 ms apart with quickRefresh produce one post about 200 ms after the last.
		handler.removeMessages(HANDLER_MSG_NOTIFY);

		Message msg = Message.obtain(handler, HANDLER_MSG_NOTIFY, useMediaNotification);

		int correctedDelay = quickRefresh ? shortDelay : longDelay;
		handler.sendMessageDelayed(msg, correctedDelay);
	}

	/**
	 * force makes it run even while the app is exiting; the refresh methods always pass true.
	 */
	private void showNotificationWithImage(final int notifyType, final int notifyMode, boolean force, final boolean favStatusLoaded) {
		if (!SettingsStore.getInstance().isExitApp() || force) {
			int smallIcon = DeviceUtils.getSdkInt() >= 21 ? R.drawable.stat_notify_musicplayer_for5
					: R.drawable.stat_notify_musicplayer;
			notification = new NotificationCompat.Builder(context, "pw_fore").setOngoing(true).setSmallIcon(smallIcon).build();
			if (notifyType != 3 && !PlaybackServiceUtil.isKuqunPlaying()) {
				if (PlaybackServiceUtil.isAdPlaying()) {
					final SimpleAudioAdInfo adInfo = AudioAdHelper.getCurrentAdInfo();
					if (adInfo != null) {
						// Ad cover is loaded through Glide with the ad's cover style applied as a
						// transformation; getId names that transformation for Glide's cache key.
						Glide.with(KGCommonApplication.getContext()).load(adInfo.getImageUrl()).asBitmap()
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.transform(new BitmapTransformation[]{new BitmapTransformation(KGCommonApplication.getContext()) {
									@Override
									protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
										return AudioAdHelper.applyCoverStyle(toTransform, adInfo.getCoverStyle());
									}

									@Override
									public String getId() {
										return "kg_notificationoperation_mini_ad";
									}
								}}).into(new SimpleTarget<Bitmap>() {
									@Override
									public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
										// Clears mainText so the factory builds the bar from the
										// bitmap rather than the avatar URL.
										mainText = null;
										albumBitmap = bitmap;
										if (LogUtils.enabled)
											LogUtils.logTagged("wu", "in force is bitmap:" + (albumBitmap == null));
										setNotifyMode(notifyMode);
										updateNotificationContent(favStatusLoaded, notifyType, true);
									}
								});
					}
				} else {
					mainText = AvatarClient.getAvatarUrl();
				}
			} else {
				// Kuqun artwork always comes from the session here, unlike showNotificationByMode
				// which first tries the playback service URL.
				String imageUrl = KuqunSession.getInstance().getImageUrl();
				if (LogUtils.enabled)
					LogUtils.logTagged("wu", "is force notification img url:" + imageUrl);
				ImageLoader.load(imageUrl, new ImageLoader.Callback() {
					@Override
					public void onLoaded(Bitmap bitmap) {
						mainText = null;
						albumBitmap = bitmap;
						if (LogUtils.enabled)
							LogUtils.logTagged("wu", "in force is bitmap:" + (albumBitmap == null));
						setNotifyMode(notifyMode);
						updateNotificationContent(favStatusLoaded, notifyType, true);
					}

					@Override
					public void onFailed(String s) {

					}
				});
			}
			if (LogUtils.enabled)
				LogUtils.debug("showNotification", "showNotification(int,int,boolean):" + notifyMode);
			// Immediate update without artwork, replaced by the image callback's update if the
			// image arrives before the delay runs out.
			setNotifyMode(notifyMode);
			updateNotificationContent(favStatusLoaded, notifyType, true);
		}
	}


	private synchronized void setNotifyMode(int notifyMode) {
		this.notifyMode = notifyMode;
	}

	/**
	 * Synchronized because image callbacks and main-thread paths both call it and both write
	 * commonBar; without a factory commonBar keeps its previous value.
	 */
	private synchronized void constructCommonBar(final int mode) {
        LogUtils.log("lxj notify constructCommonBar " + mode + " mInterface " + sViewFactory);
		if (sViewFactory != null) {
			// Always replaces displayName with a fixed label before building, overriding what
			// updateNotificationContent derived.
			displayName = "点击回到大神陪练";
			commonBar = sViewFactory.buildCommonBar(mode, mainText, albumBitmap, displayName);
            LogUtils.log("lxj notify mInterface.constructCommonBar " + mode + " mDisplayName " + displayName + " smallContentView "
		        );
		}
	}


	/**
	 * Returns true exactly when the config flag isUseMediaNotification is off.
	 */
	private boolean isUseMediaNotification() {
		boolean useMediaNotification = false;
		if (!ConfigManager.getInstance().isUseMediaNotification()) {
			useMediaNotification = true;
		}
		if (LogUtils.enabled)
			LogUtils.logTagged("lzm", "useMediaNotification: " + useMediaNotification);
		return useMediaNotification;
	}

	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (LogUtils.enabled)
				LogUtils.debug("showNotification", PlaybackServiceUtil.isPlaying() + ".onReceive");
			// While the FM player is in use, only KG_ACTION_COLLECT_DATA triggers a refresh; every
			// other action is ignored.
			if (KGFmPlaybackServiceUtil.isCurrentUseKGFmPlayer()) {
				if ("KG_ACTION_COLLECT_DATA".equals(action)) {
					refreshNotificationImmediately();
				}
				return;
			}
			if ("com.zaltatro.android.music.playstatechanged".equals(action)
					|| "com.zaltatro.android.music.ad_jump_status_changed".equals(action)
					|| "com.zaltatro.android.music.special_radio_jump_status_changed".equals(action)) {
				if (LogUtils.enabled)
					LogUtils.debug("wu", PlaybackServiceUtil.isPlaying()
							+ ".PLAYSTATE_CHANGED");

				// Mode 1 while playing and 2 when paused; type 3 replaces type 1 for Kuqun
				// playback or membership.
				if (PlaybackServiceUtil.isPlaying()) {
					if (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunMemberState.isMember()) {
						showNotificationByMode(1, 1);
					} else {
						showNotificationByMode(3, 1);
					}
				} else {
					if (!PlaybackServiceUtil.isKuqunPlaying() && !KuqunMemberState.isMember()) {
						showNotificationByMode(1, 2);
					} else {
						showNotificationByMode(3, 2);
					}
				}
			} else if ("com.zaltatro.android.music.playmodechanged".equals(action)) {
				// Play-mode changes are ignored while channel music plays; otherwise only text is
				// refreshed with type 1.
				if (PlaybackServiceUtil.isPlayChannelMusic()) {
					return;
				} else {
					updateNotificationContent(false, 1, true);
				}
			} else if ("com_zaltatro_android_switch_statusbar_lyric_status".equals(action)
					|| "com_zaltatro_android_switch_lyric_status".equals(action)
					|| "com.zaltatro.android.music.minilyricchanged".equals(action)
					|| "com.zaltatro.android.minilyric.lock_state_changed".equals(action)) {
				// Lyric switches use the slower delay, with type 2 while FM plays and 1 otherwise.
				if (KGFmPlaybackServiceUtil.isKGFmPlaying()) {
					updateNotificationContent(false, 2,
							false);
				} else {
					updateNotificationContent(false, 1, false);
				}
			} else if ("com.zaltatro.android.app_start".equals(action)) {
				if (LogUtils.enabled)
					LogUtils.info("com.zaltatro.android.app_start");
				if (LogUtils.enabled)
					LogUtils.debug("showNotification", PlaybackServiceUtil.isPlaying()
							+ ".ACTION_APP_START");
				refreshNotificationState();
			} else if ("com.zaltatro.android.update_fav_btn_state".equals(action)) {
				refreshNotificationImmediately();
			} else if ("android.intent.action.cloudmusic.fail.song.outofspace".equals(action)
					|| "android.intent.action.cloudmusic.fail.fav.outofspace".equals(action)
					|| "com.zaltatro.android.cloud_music_delete_success".equals(action)
					|| "com.zaltatro.android.update_notification".equals(action)
					|| "KG_ACTION_COLLECT_DATA".equals(action)) {
				refreshNotificationImmediately();
			} else if ("com.zaltatro.android.user_info_changed".equals(action)) {
				refreshNotificationImmediately();
			} else if ("com.zaltatro.android.update_meizu_lyric".equals(action)) {
				// Only this action takes the ticker-lyric path; it does not rebuild the content
				// view.
				handleLyricIntent(intent);
			}
		}
	};

	/**
	 * Must be called for stateReceiver to get anything; each action added here needs a matching
	 * branch in onReceive to have an effect.
	 */
	public void registerStateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zaltatro.android.app_start");
		filter.addAction("KG_ACTION_COLLECT_DATA");
		filter.addAction("com.zaltatro.android.user_info_changed");
		filter.addAction("com.zaltatro.android.update_notification");
		filter.addAction("com.zaltatro.android.music.playstatechanged");
		filter.addAction("com.zaltatro.android.music.ad_jump_status_changed");
		filter.addAction("com.zaltatro.android.music.special_radio_jump_status_changed");
		filter.addAction("com.zaltatro.android.music.playmodechanged");
		filter.addAction("com_zaltatro_android_switch_statusbar_lyric_status");
		filter.addAction("com_zaltatro_android_switch_lyric_status");
		filter.addAction("com.zaltatro.android.music.minilyricchanged");
		filter.addAction("com.zaltatro.android.minilyric.lock_state_changed");
		filter.addAction("com.zaltatro.android.update_fav_btn_state");
		filter.addAction("android.intent.action.cloudmusic.fail.song.outofspace");
		filter.addAction("android.intent.action.cloudmusic.fail.fav.outofspace");
		filter.addAction("com.zaltatro.android.cloud_music_delete_success");
		filter.addAction("com.zaltatro.android.update_meizu_lyric");
		BroadcastHelper.registerReceiver(stateReceiver, filter);
	}

	/**
	 * 处理魅族歌词
	 *
	 * @param intent
	 */
	private void handleLyricIntent(Intent intent) {
		// Only broadcasts flagged as coming from the status bar lyric are handled; is_close
		// defaults to true, which clears the ticker flags.
		boolean isFromStatusBarLyric = intent.getBooleanExtra("is_from_status_bar_lyric", false);
		if (!isFromStatusBarLyric) {
			return;
		}
		String lyric = intent.getStringExtra("lyric");
		boolean close = intent.getBooleanExtra("is_close", true);
		try {
			Class<?> ncls = Class.forName("android.app.Notification");
			// Reads two Notification flag constants by reflection; if the lookup fails, the outer
			// catch skips the whole update.
			int FLAG_ALWAYS_SHOW_TICKER = (Integer) ReflectionUtils.getStaticField(ncls,
					"FLAG_ALWAYS_SHOW_TICKER",null);
			int FLAG_ONLY_UPDATE_TICKER = (Integer) ReflectionUtils.getStaticField(ncls,
					"FLAG_ONLY_UPDATE_TICKER",null);
			Notification nfy = getNotification();
			int origFlag = nfy.flags;
			Bundle extras = null;
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				extras = nfy.extras;
			}
			CharSequence tickerText = nfy.tickerText;
			// The lyric becomes the ticker only when the flag constant is positive; otherwise the
			// ticker is cleared for this post.
			nfy.tickerText = FLAG_ALWAYS_SHOW_TICKER > 0 ? lyric : null;
			nfy.flags |= Notification.FLAG_NO_CLEAR;
			if (FLAG_ALWAYS_SHOW_TICKER > 0 && !close) {
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					nfy.extras.putBoolean("ticker_icon_switch", false);
					nfy.extras.putInt("ticker_icon", R.drawable.ic_meizu_status_bar_lyric_logo);
				}
				// Sets both flags when lyrics are open and clears both otherwise, so a closed
				// lyric drops the ticker flags from the posted notification.
				nfy.flags |= FLAG_ALWAYS_SHOW_TICKER;
				nfy.flags |= FLAG_ONLY_UPDATE_TICKER;
			} else {
				nfy.flags &= (~FLAG_ALWAYS_SHOW_TICKER);
				nfy.flags &= (~FLAG_ONLY_UPDATE_TICKER);
			}
			try {
				if (service != null) {
					startForegroundCompat(service, nfy);
				} else {
					notifyToManager(nfy);
				}
			} catch (Throwable e) {
				LogUtils.error(e);
			}
			// Restores the saved flags and ticker text after posting, so the next regular post of
			// this shared object does not keep the lyric ticker.
			nfy.flags = origFlag;
			if (android.os.Build.VERSION.SDK_INT >= 19) {
				nfy.extras = extras;
			}
			nfy.tickerText = tickerText;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Chooses type 3 when a Kuqun session is active (also marking the user as member), otherwise 2
	 * in compact mode or 1, and mode 1 while playing or 2 when paused, then forces a rebuild with
	 * a favourite lookup.
	 */
	private void refreshNotificationState() {
		if (PlaybackServiceUtil.isPlaying()) {
			if (KuqunSession.getInstance().isActive()) {
				KuqunMemberState.setMember(true);
				showNotificationWithImage(3, 1, true, false);
			} else {
				showNotificationWithImage(AppSettings.getInstance()
						.isCompactNotifyMode() ? 2 : 1, 1, true, false);
			}
		} else {
			if (KuqunSession.getInstance().isActive()) {
				KuqunMemberState.setMember(true);
				showNotificationWithImage(3, 2, true, false);
			} else {
				showNotificationWithImage(AppSettings.getInstance()
						.isCompactNotifyMode() ? 2 : 1, 2, true, false);
			}
		}
	}

    /**
     * Same choice as refreshNotificationState but passes favStatusLoaded true, so the isFav just
     * set by fetchFavStatus is kept and no new lookup starts; the posting delay is still the short
     * one.
     */
    private void refreshNotificationWithDelay() {
        if (PlaybackServiceUtil.isPlaying()) {
            if (KuqunSession.getInstance().isActive()) {
                KuqunMemberState.setMember(true);
                showNotificationWithImage(3, 1, true, true);
            } else {
                showNotificationWithImage(AppSettings.getInstance()
                        .isCompactNotifyMode() ? 2 : 1, 1, true, true);
            }
		} else {
            if (KuqunSession.getInstance().isActive()) {
                KuqunMemberState.setMember(true);
                showNotificationWithImage(3, 2, true, true);
            } else {
                showNotificationWithImage(AppSettings.getInstance()
                        .isCompactNotifyMode() ? 2 : 1, 2, true, true);
            }
        }
    }
    /**
     * Identical to refreshNotificationState; used for broadcasts that need the content rebuilt,
     * including a fresh favourite lookup.
     */
    private void refreshNotificationImmediately() {
        if (PlaybackServiceUtil.isPlaying()) {
            if (KuqunSession.getInstance().isActive()) {
                KuqunMemberState.setMember(true);
                showNotificationWithImage(3, 1, true, false);
            } else {
                showNotificationWithImage(AppSettings.getInstance()
                        .isCompactNotifyMode() ? 2 : 1, 1, true, false);
            }
        } else {
            if (KuqunSession.getInstance().isActive()) {
                KuqunMemberState.setMember(true);
                showNotificationWithImage(3, 2, true, false);
            } else {
                showNotificationWithImage(AppSettings.getInstance()
                        .isCompactNotifyMode() ? 2 : 1, 2, true, false);
            }
        }
    }

    public static int getCurrentMode() {
        return sCurrentMode;
    }

	/**
	 * Types 3 and 4 are treated as one family, so a notification of either type is accepted while
	 * the current owner holds the other.
	 */
	public boolean isKuqunNotifyMode(final int mode) {
		return mode == 3
				|| mode == 4;
	}

	@Override
	public void showNotification(KGNotificationInfo info, boolean isJump) {
		LogUtils.debug("showNotification", "getCurrentOwner: " + OwnerProvider.getCurrentOwner() + "getKey: " + info.getType());
		// Updates are applied only when the info's type matches the current owner, or both belong
		// to the 3/4 family; others are dropped.
		if (OwnerProvider.getCurrentOwner() == info.getType() || (isKuqunNotifyMode(OwnerProvider.getCurrentOwner()) && isKuqunNotifyMode(info.getType()))) {
			switch (info.getType()) {
				case -1:
				case 0:
				case 1:
					// Type 1 goes through the handler so the FM rebuild runs on the main thread;
					// types -1 and 0 rebuild as regular playing content.
					if ((info.getType() == 1)) {
						if (LogUtils.enabled){
							LogUtils.debug("showNotification","showFM");
						}
						handler.removeMessages(HANDLER_MSG_REFRESH_FM);
						handler.sendEmptyMessage(HANDLER_MSG_REFRESH_FM);
						break;
					}else{
						showNotificationByMode(1, 1);
					}
                    break;
				case 3:
				case 4:
					// Passes true as supperStyle from API 15 up.
					if (Build.VERSION.SDK_INT >= 15) {
						constructChangeSuperBar(info, isJump, true);
					} else {
						constructChangeSuperBar(info, isJump, false);
					}
					break;
				case 5:
				case 6:
					if (Build.VERSION.SDK_INT >= 15) {
						updateNotificationInfo(info, isJump, true);
					} else {
						updateNotificationInfo(info, isJump, false);
					}
					if (LogUtils.enabled) {
						LogUtils.debug("notificationcheck", "getMainText: " + info.getMainText());
					}

					break;
			}
		}

	}

	/**
	 * Builds the bar from the info object instead of playback state, clears the big view and
	 * raises priority by reflection, then schedules a post.
	 */
	private void constructChangeSuperBar(KGNotificationInfo info, boolean isJump, boolean supperStyle) {
		if (TextUtils.isEmpty(info.getDisplayName())) {
			displayName = context.getResources().getString(R.string.kugou_slogan);
		} else {
			displayName = info.getDisplayName();
		}
		if (LogUtils.enabled)
			LogUtils.logTagged("wu", "constructChangeSuper displayName:" + displayName);
		if (sViewFactory != null) {
			commonBar = sViewFactory.buildChangeBar(info, isJump, supperStyle);
		}
		bigBar = null;
		try {
			// Reflection on the current notification; if it is null or a field is missing, the
			// exception ends up in the catch.
			Field f = notification.getClass().getDeclaredField("bigContentView");
			f.set(notification, bigBar);
			f = notification.getClass().getDeclaredField("priority");
			int priority = notification.getClass().getDeclaredField("PRIORITY_MAX").getInt(null);
			f.set(notification, priority);
		} catch (Exception e) {
			return;
		} finally {
			// The finally block schedules the post on every path, including when the reflection
			// above throws.
			handler.removeMessages(HANDLER_MSG_NOTIFY);
			handler.sendEmptyMessageDelayed(HANDLER_MSG_NOTIFY, longDelay);
		}
	}

    /**
     * Like constructChangeSuperBar but uses buildInfoBar and leaves displayName untouched.
     */
    public void updateNotificationInfo(KGNotificationInfo info, boolean isJump, boolean supperStyle) {
        if (sViewFactory != null) {
            commonBar = sViewFactory.buildInfoBar(info, isJump, supperStyle);
		}
		bigBar = null;
		try {
			Field f = notification.getClass().getDeclaredField("bigContentView");
			f.set(notification, bigBar);
			f = notification.getClass().getDeclaredField("priority");
			int priority = notification.getClass().getDeclaredField("PRIORITY_MAX").getInt(null);
			f.set(notification, priority);
		} catch (Exception e) {
			return;
		} finally {
			handler.removeMessages(HANDLER_MSG_NOTIFY);
			handler.sendEmptyMessageDelayed(HANDLER_MSG_NOTIFY, longDelay);
		}
	}



	/**
	 * Supplies all RemoteViews; without an installed factory no content view is ever built and
	 * posts abort.
	 */
	public interface NotificationViewFactory {

        /**
         * Checked before isSuppressedFor in showNotificationWithText, so suppression is only
         * consulted when this returns true.
         */
        boolean create();

        RemoteViews buildCommonBar(int mode, String mainText, Bitmap albumBmp, String displayName);

		RemoteViews buildChangeBar(KGNotificationInfo info, boolean isJump, boolean supperStyle);

		RemoteViews buildInfoBar(KGNotificationInfo info, boolean isJump, boolean supperStyle);

        /**
         * Cleared by the cancel and refresh messages and by updateNotificationContent; setting it
         * is up to the factory.
         */
        void setSuppressed(boolean value);

        boolean isSuppressedFor(String value);

	}

	/**
	 * Static, so one factory serves the singleton and every later update; it may be set before or
	 * after getInstance.
	 */
	public static void setViewFactory(NotificationViewFactory factory) {
		PlaybackNotificationManager.sViewFactory = factory;
	}

	private static NotificationViewFactory sViewFactory;



	/**
	 * Looks up favourite state on an IO thread and delivers it on the main thread; the reply is
	 * used only if its (mixId, hash) equals the current (songId, songHash), so a reply for a song
	 * that changed meanwhile is dropped.
	 */
	private void fetchFavStatus() {
		Observable.create(new Observable.OnSubscribe<SongFavStatus>() {
			@Override
			public void call(Subscriber<? super SongFavStatus> subscriber) {
				// A null hash is sent as an empty string so the accessor never gets null.
				subscriber.onNext(FavStatusAccessor.create().getFavStatus(songHash == null ? "" : songHash, songId));
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SongFavStatus>() {
			@Override
			public void call(SongFavStatus songFavStatus) {
				if (songFavStatus == null || songHash == null || songFavStatus.getHash() == null)
					return;
				SongKey favId = new SongKey(songFavStatus.mixId, songFavStatus.getHash());
				SongKey playingId = new SongKey(songId, songHash);
				if (playingId.equals(favId)) {
					isFav = songFavStatus.isFav;
					// Passes favStatusLoaded true through refreshNotificationWithDelay, so this
					// refresh does not start another lookup.
					refreshNotificationWithDelay();
				}
			}
		}, new Action1<Throwable>() {
			// Lookup errors are ignored; isFav stays false as set before the lookup.
			@Override
			public void call(Throwable throwable) {
			}
		});
	}
	/**
	 * Reads and writes favourite state for a song, choosing an in-process or IPC implementation at
	 * runtime.
	 */
	public static abstract class FavStatusAccessor {
		public abstract SongFavStatus getFavStatus(String songHash,long song_id);

		public abstract void setFavStatus(String currentSong,long currentSongId);

		/**
		 * When IPC service 1011 is supported here the local accessor is used; otherwise calls are
		 * forwarded over IPC.
		 */
		public static FavStatusAccessor create() {
			return IpcDispatcher.isSupported(1011) ?
					new LocalFavStatusAccessor() :
					new IpcFavStatusAccessor()
					;
		}

        /**
         * Only LocalFavStatusAccessor implements IpcCallback, so calling this on the IPC accessor
         * throws ClassCastException.
         */
        public IpcCallback asIpcProvider() {
            return (IpcCallback) this;
		}

		private static class IpcFavStatusAccessor extends FavStatusAccessor {

			@Override
			public void setFavStatus(String songHash, long songId) {
				// Keys "in0"/"in1" and command numbers 1 and 2 must match what
				// LocalFavStatusAccessor.onCall reads.
				Bundle input = new Bundle();
				input.putString("in0",songHash);
				input.putLong("in1",songId);
				// Set is posted without waiting for a result.
				IpcDispatcher.post(1011, 2, input);
			}

			@Override
			public SongFavStatus getFavStatus(String songHash,long songId) {
				Bundle input = new Bundle();
				input.putString("in0",songHash);
				input.putLong("in1",songId);
				try {
					// The remote side writes its answer into the same bundle under "out0", which
					// is read back right after.
					IpcDispatcher.invoke(1011, 1, input);
					return input.getParcelable("out0");
				} catch (IpcServiceException | RemoteException e) {
					e.printStackTrace();
				}
				// On IPC failure the song is reported as not favourite instead of null.
				return new SongFavStatus(songId,songHash,false);
			}
		}

		/** 收藏操作的实际执行者 */
		private static class LocalFavStatusAccessor extends FavStatusAccessor implements IpcCallback {

            @Override
            public void onCall(int command, Bundle data) {
				// Command 1 returns the lookup result under "out0"; command 2 stores the song as
				// favourite; other commands are ignored.
				if(command == 1) {
					data.putParcelable("out0", getFavStatus(data.getString("in0"), data.getLong("in1")));
				}else if(command == 2) {
					setFavStatus(data.getString("in0"), data.getLong("in1"));
				}
			}

			@Override
			public SongFavStatus getFavStatus(String songHash,long songId) {
				return new SongFavStatus(songId,songHash, FavoriteUtils.isFavorite(songHash,songId));
			}

			@Override
			public void setFavStatus(String songHash,long songId) {
				FavoriteUtils.setFavorite(songHash,songId);
			}
		}
	}
}
