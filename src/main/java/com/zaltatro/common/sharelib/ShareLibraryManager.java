/*
 * Keeps a device-wide library of local files and their content hashes, and hands the hashes to a
 * reporter while the device is idle. Scanners feed entries in through queueEntities and message 5;
 * handleReadyEntities groups them into one ShareProcess per path. Hashing runs through
 * pendingRefresh and message 11, results are written to ShareDatabase by message 9, and reportHash
 * sends them one at a time through message 10. Screen, charging, network and proxy changes arrive
 * as messages 23, 17, 16 and 20, and onStateChanged reacts to each one. Most state is changed
 * inside ShareHandler. The lock guards the two hash queues, and pendingSeeds is guarded by its own
 * monitor.
 */
package com.zaltatro.common.sharelib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.RatioUtils;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.constant.AppConstants;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.FileUris;
import com.zaltatro.common.filemanager.db.FileIdRange;
import com.zaltatro.common.filemanager.downloadengine.DownloadPaths;
import com.zaltatro.common.filemanager.entity.HashInfo;
import com.zaltatro.common.filemanager.entity.LocateInfo;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.sharelib.scan.DatabaseScanner;
import com.zaltatro.common.sharelib.scan.DirectoryScanner;
import com.zaltatro.common.sharelib.scan.ScanFactory;
import com.zaltatro.common.sharelib.scan.ScanResult;
import com.zaltatro.common.sharelib.scan.ScanSource;
import com.zaltatro.common.sharelib.scan.ScanTarget;
import com.zaltatro.common.sharelib.util.HashCalculator;
import com.zaltatro.common.sharelib.util.ThrottleTimer;
import com.zaltatro.common.statistics.core.StatisticsManager;
import com.zaltatro.common.statistics.event.StatEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LocalFile;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.SignatureUtils;
import com.zaltatro.common.utils.StringUtil;
import com.zaltatro.framework.common.utils.stacktrace.MainThreadHandler;
import com.zaltatro.ktv.android.protocol.file.ResourcePaths;
import com.zaltatro.p2p.P2PShareReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the ShareNotifier for its scanners and as the ShareCallback for the reporter. Nearly
 * every public entry point only posts a message, so the real work happens in
 * ShareHandler.handleMessage.
 */
public class ShareLibraryManager implements ShareNotifier, ShareCallback {
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built object.
	 */
	private static volatile ShareLibraryManager instance = null;
	/**
	 * True while the once-a-second evaluateState loop (message 24) is running. Message 25 checks
	 * it so that a second loop is never started, and evaluateState clears it when the loop stops.
	 */
	private volatile boolean reportScheduled;
	/**
	 * Set by scheduleReport and cleared when scanTask runs, so at most one one-shot scan waits on
	 * the scheduler at a time.
	 */
	private volatile boolean scanScheduled;
	/**
	 * The full walk of the file table runs at most once per instance. The flag is set before the
	 * walk starts, not after it finishes.
	 */
	private boolean dbScanned;
	private ScheduledExecutorService scheduler;
	private ShareHandler handler;
	private ShareReporter reporter;
	/**
	 * Entries already stored with a hash and waiting for reportHash, which takes them from the
	 * front.
	 */
	private List<ShareEntry> readyEntities;
	/**
	 * Keyed by scanner key through registerScanner. startDirectoryScan and startDatabaseScan check
	 * these maps so a root is never given a second scanner.
	 */
	private HashMap<String, DirectoryScanner> dirScanners;
	private HashMap<String, DatabaseScanner> dbScanners;
	private ShareController fileCallback;
	/**
	 * One ShareProcess per file path. Later entries for the same path are added to the same
	 * process.
	 */
	private HashMap<String, ShareProcess> processes;
	/**
	 * Keyed by directory path ending in a separator. resolveDirectory and cleanExpiredFiles depend
	 * on that trailing separator.
	 */
	private HashMap<String, DirectoryRule> directories;
	/**
	 * LinkedHashMap, so processHashQueue always takes the oldest task first. Both queues must be
	 * read and written only under lock.
	 */
	private HashMap<String, HashTask> pendingHashes;
	private HashMap<String, HashTask> pendingRefresh;
	/**
	 * Set by message 20. While it is true, updateFlags never enables reporting.
	 */
	private boolean proxyActive;
	/**
	 * Set by message 16. The value 2 is the one the code treats as Wi-Fi (see the log in
	 * reportHash).
	 */
	private int networkType;
	/**
	 * 1 means charging; it comes from arg1 of message 17.
	 */
	private int chargingState;
	private boolean screenOn;
	/**
	 * The last flag word sent to the reporter. A change in it triggers reportDevStatus.
	 */
	private int netType;
	private Hysteresis hysteresis;
	private Runnable scanTask;
	private Object lock;
	/**
	 * elapsedRealtime of the last scanTask run. scheduleReport uses it to allow at most one extra
	 * scan per hour.
	 */
	private long lastScanTime;
	/**
	 * Set 43,200,000 ms (12 hours) ahead when onResourceInfo fails to save counts.
	 */
	private long nextRetryTime;
	/**
	 * Created in startScanning. evaluateState compares its getCount against 10 and 20, so it must
	 * exist before message 24 can run.
	 */
	private ThrottleTimer screenThrottle;
	/**
	 * Set by message 22 just before startScanning. Until then generateSeed buffers its seeds, and
	 * onStateChanged only publishes the flags with sharing off.
	 */
	private boolean initialized;
	/**
	 * End of the 60-second window opened by setAutoRefresh(true); null when the window is closed.
	 */
	private Long delayUntil;
	private Context context;
	private List<PendingSeed> pendingSeeds;
	/**
	 * Read by updateFlags as one condition for keeping reporting on while the screen is on.
	 */
	private boolean hashReady;
	/**
	 * These boxed flags are unboxed in many places, so each one must hold a value before the
	 * handler reads it. The constructor and refreshPickConditions set them.
	 */
	private Boolean hashReportEnabled;
	private Boolean enableShareLibrary;
	private Boolean reportHashUnlimited;
	private Boolean enablePiracy;
	private Boolean enableNatProxy;
	private Boolean enableP2PUpload;
	/**
	 * True only when P2P upload is on and PROXY_LIMIT_ENABLED equals 1. It turns on the hysteresis
	 * path in evaluateState.
	 */
	private boolean natProxyActive;
	/**
	 * The inverse of the hysteresis output. It sets bit 0x40 in the status flags.
	 */
	private boolean proxyLimited;

	/**
	 * Double-checked creation. The first caller builds the instance from the application context,
	 * which also starts every message and broadcast described in the constructor.
	 */
	public static ShareLibraryManager getInstance() {
		if (instance == null) {
			synchronized (ShareLibraryManager.class) {
				if (instance == null) {
					instance = new ShareLibraryManager(KGCommonApplication.getContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Starts the library: the config is drawn (message 12), the folders are scanned 10 s later
	 * (message 22), and the screen, charging and network states are followed.
	 */
	private ShareLibraryManager(Context context) {
		// The application context is kept because this singleton lives for the whole process.
		this.context = context.getApplicationContext();
		handler = new ShareHandler();
		lock = new Object();
		hysteresis = new Hysteresis();
		directories = new HashMap<String, DirectoryRule>();
		dirScanners = new HashMap<String, DirectoryScanner>();
		dbScanners = new HashMap<String, DatabaseScanner>();
		processes = new HashMap<String, ShareProcess>();
		// Insertion order matters here: hashing always works on the first key.
		pendingHashes = new LinkedHashMap<String, HashTask>();
		pendingRefresh = new LinkedHashMap<String, HashTask>();
		readyEntities = new ArrayList<ShareEntry>();
		pendingSeeds = new ArrayList<PendingSeed>();
		// Sharing stays off until message 12 reads the config. enablePiracy starts true, and only
		// onResourceInfo can clear it.
		enableShareLibrary = reportHashUnlimited = enableNatProxy = enableP2PUpload = Boolean.FALSE;
		enablePiracy = Boolean.TRUE;
		// Hourly (and on a report inside the auto-refresh window): the folders are walked again and
		// the day's config is checked.
		scanTask = new Runnable() {
			@Override
			public void run() {
				// The time is recorded before any work so that scheduleReport's one-hour guard
				// counts from this run.
				lastScanTime = SystemClock.elapsedRealtime();
				scanScheduled = false;
				// scanTask runs on the scheduler thread, so the scanner starts are posted to the
				// handler, where dirScanners is otherwise used.
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (DirectoryScanner scanner : dirScanners.values()) {
							scanner.start();
						}
					}
				});
				// Message 21 with arg1 0 calls refreshPickConditions without force, so the config
				// is drawn again only if it was not already checked today.
				Message.obtain(handler, 21, 0, 0).sendToTarget();
			}
		};
		// A file to hash waits for the screen to be off while charging (message 11).
		fileCallback = new ShareController() {
			@Override
			public void requestHash(ShareEntry entity) {
				// Keyed by path, so a second request for the same file replaces the earlier task
				// along with any hashing progress it had.
				synchronized (lock) {
					pendingRefresh.put(entity.getPath(), new HashTask(entity));
				}
				handler.sendEmptyMessage(11);
			}

			@Override
			public void onReady(ShareEntry entity) {
				// Message 9 removes the path's process and, when the size is above zero, stores
				// the entry with updateData.
				Message.obtain(handler, 9, entity).sendToTarget();
			}
		};
		// Registers this instance as the reporter's callback, so onResourceInfo, locateFile,
		// setAutoRefresh and queueEntities come back here.
		setController(new P2PShareReporter(this.context));
		// Message 12 runs long before the delayed message 22, so the config flags are known by the
		// time message 22 checks enableShareLibrary.
		handler.sendEmptyMessage(12);
		handler.sendEmptyMessageDelayed(22, 10000L);

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver only posts messages. A screen-off event takes effect after a random 10 to
		// 60 seconds, and a screen-on event right away.
		BroadcastHelper.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (Intent.ACTION_SCREEN_ON.equals(action)) {
					scheduleScreenOn();
				} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
					scheduleScreenOff();
				} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
					setNetType(FileManager.getInstance().getNetType());
				} else {
					// Only the two power actions are left in the filter at this point, so the
					// action alone decides charging.
					setChargingStatus(Intent.ACTION_POWER_CONNECTED.equals(action));
				}
			}
		}, filter);
		// The broadcasts report only changes, so the current charging state is read once at start.
		setChargingStatus(((BatteryManager) this.context.getSystemService(Context.BATTERY_SERVICE)).isCharging());
	}

	/**
	 * Returns the configured directory whose path is a prefix of the given path, or the input
	 * unchanged. For example, "/sd/a/b" becomes "/sd/a/b/", which starts with the rule "/sd/a/",
	 * so "/sd/a/" is returned. HashMap order decides which rule wins if several match. Null or
	 * empty input is returned as is.
	 */
	private String resolveDirectory(String path) {
		if (!StringUtil.isEmpty(path)) {
			String dirPath = path.endsWith(File.separator) ? path : path + File.separator;
			for (DirectoryRule dir : directories.values()) {
				if (dirPath.startsWith(dir.path)) {
					return dir.path;
				}
			}
		}
		return path;
	}

	/**
	 * These three setters only post messages, so the state fields change on the handler's thread.
	 */
	public void setProxyStatus(boolean running) {
		notifyProxyStatus(running);
	}

	public void setChargingStatus(boolean charging) {
		notifyChargingStatus(charging);
	}

	public void setNetType(int type) {
		notifyNetType(type);
	}

	private int randomDelayMs() {
		// nextFloat lies in [0, 1), so the delay is 10,000 up to just under 60,000 ms. For
		// example, 0.5 gives (25 + 10) × 1000 = 35,000 ms.
		return (int) ((new Random().nextFloat() * 50.0F + 10.0F) * 1000.0F);
	}

	public void scheduleScreenOn() {
		// With a zero delay the message is sent at once, and postScreenState first cancels any
		// screen-off still waiting.
		postScreenState(true, 0);
	}

	public void scheduleScreenOff() {
		// The delay lets a short screen-off that ends with screen-on be dropped by
		// removeMessages(23).
		postScreenState(false, randomDelayMs());
	}

	/**
	 * Runs from message 12. The scheduler created here is used by startScanning and
	 * scheduleReport, so both must run after this.
	 */
	private void initShare() {
		setNetType(FileManager.getInstance().getNetType());
		scheduler = Executors.newSingleThreadScheduledExecutor();
		refreshPickConditions(Boolean.valueOf(false));
	}

	/**
	 * Runs once, from message 22, and only when the share library is enabled.
	 */
	private void startScanning() {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		screenOn = pm.isScreenOn();
		// Must be created before message 24 can run, because evaluateState reads it without a null
		// check.
		screenThrottle = new ThrottleTimer(1000L);
		// 3,600,000 ms is one hour. The first run starts at once and walks the folders again and
		// checks the config.
		scheduler.scheduleWithFixedDelay(scanTask, 0L, 3600000L, TimeUnit.MILLISECONDS);
		directories.put(AppConstants.PICTURE_DIR_1, new DirectoryRule(AppConstants.PICTURE_DIR_1, ScanSource.PICTURE.getExtensions(), 2));
		directories.put(AppConstants.PICTURE_DIR_2, new DirectoryRule(AppConstants.PICTURE_DIR_2, ScanSource.PICTURE.getExtensions(), 2));
		// The splash folder rule is pinned. Apart from the resource folder below, every rule has
		// no keep-days limit, so cleanExpiredFiles skips them.
		directories.put(AppConstants.SPLASH_DIR, new DirectoryRule(AppConstants.SPLASH_DIR, ScanSource.SPLASH.getExtensions(), 2).setPinned(true));
		directories.put(AppConstants.MV_DIR_1, new DirectoryRule(AppConstants.MV_DIR_1, ScanSource.MV.getExtensions(), 2));
		directories.put(AppConstants.MV_DIR_2, new DirectoryRule(AppConstants.MV_DIR_2, ScanSource.MV.getExtensions(), 2));
		directories.put(AppConstants.MUSIC_DIR, new DirectoryRule(AppConstants.MUSIC_DIR, ScanSource.MUSIC.getExtensions(), 2));
		directories.put(AppConstants.APK_DIR, new DirectoryRule(AppConstants.APK_DIR, ScanSource.APK.getExtensions(), 2));
		directories.put(AppConstants.BIGGIFT_DIR, new DirectoryRule(AppConstants.BIGGIFT_DIR, ScanSource.BIGGIFT.getExtensions(), 2));

		// The resource folder path gets a trailing separator so that prefix matching and
		// deleteByDir agree with the other rules.
		String resDir = ResourcePaths.resolve(context, SignatureUtils.encode("liveAnim"), "").getAbsolutePath();
		if (!resDir.endsWith(File.separator)) {
			resDir = resDir + File.separator;
		}
		// setKeepDays(7) makes message 28 delete files in this folder once they are older than
		// seven days.
		directories.put(resDir, new DirectoryRule(resDir, ScanSource.KUQUNRES.getExtensions(), 2).setKeepDays(7));

		List<String> dirs = new ArrayList<String>();
		for (DirectoryRule rule : directories.values()) {
			dirs.add(rule.path);
		}

		if (dirs != null) {
			for (int i = 0; i < dirs.size(); i++) {
				String path = dirs.get(i);
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path);
					// A configured folder that is missing from disk has its database rows removed
					// instead of being scanned.
					if ((!file.isDirectory()) || (!file.exists())) {
						ShareDatabase.getInstance().deleteByDir(path);
					} else {
						startDirectoryScan(path);
					}
				}
			}
		}

		// The listener turns change notifications on the file content URI into entries, and turns
		// a full-scan request into message 8.
		startDatabaseScan(FileUris.FILE_URI, new DatabaseScanner.ScanListener() {
			@Override
			public ShareEntry createEntity(boolean changed, Uri uri) {
				ShareEntry localShareEntry = null;
				if (enableShareLibrary) {
					if ((uri != null) && (FileUris.FILE_URI.getAuthority().equals(uri.getAuthority()))) {
						List<String> uries = uri.getPathSegments();
						if ((uries != null) && (uries.size() >= 2)) {
							// The URI ends in .../fileId/op. For example, .../42/2 gives fileId 42
							// and op 2, which becomes an entry with op 7.
							String opSegment = uries.get(uries.size() - 1);
							String idSegment = uries.get(uries.size() - 2);
							int op = opSegment == null ? -1 : Integer.parseInt(opSegment);
							long fileId = idSegment == null ? -1L : Long.parseLong(idSegment);
							if (fileId != -1L) {
								// Op 0 (new) and op 2 (changed) look the row up again; op 1
								// becomes a delete entry (op 8) that carries only the file id.
								switch (op) {
								case 0:
								case 2: {
									// Keeps only files that have no download row or whose download
									// state is 1.
									String sql = "select file.filehash, file.filepath, file.filesize, file.classid from file left join file_downloading on file.fileid=file_downloading.fileid where file.fileid=" + fileId + " and  (file_downloading.downloadstate is null  or file_downloading.downloadstate=1) ";

									Cursor cursor = null;
									try {
										cursor = context.getContentResolver().query(FileUris.FILE_QUERY_URI, null, sql, null, null);
									} catch (Exception e) {
										LogUtils.error(e);
									}
									if (cursor != null) {
										try {
											if (cursor.moveToNext()) {
												String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
												long size = cursor.getLong(cursor.getColumnIndex("filesize"));
												// m4a files and zero-length files are skipped. The
												// break leaves the switch with a null result, and
												// finally still closes the cursor.
												if ("m4a".equals(FileUtils.getExtension(filePath))) {
													LogUtils.debug("ShareLibraryManager", new StringBuilder("database fileter m4a : ").append(filePath).toString());
													break;
												}
												File filter = new File(filePath);
												if (filter.length() <= 0L) {
													LogUtils.debug("ShareLibraryManager", new StringBuilder("database filesize=0 : ").append(filePath).toString());
													break;
												}
												localShareEntry = new ShareEntry();
												// Op 0 maps to 6 (add), and op 2 maps to 7 (update
												// the row by file id).
												localShareEntry.setOp(op == 0 ? 6 : 7);
												localShareEntry.setPath(filePath);
												localShareEntry.setRoot(resolveDirectory(filter.getParent()));
												localShareEntry.setFileId(fileId);
												localShareEntry.setClassId(cursor.getInt(cursor.getColumnIndex("classid")));
												localShareEntry.setSize(size);
												String hash = cursor.getString(cursor.getColumnIndex("filehash"));
												// The hash is lowercased, and an empty hash becomes
												// null so later isEmpty checks treat it as missing.
												localShareEntry.setHash(TextUtils.isEmpty(hash) ? null : hash.toLowerCase());
												localShareEntry.setModified(filter.lastModified());
												if (localShareEntry.getType() > 0) {
													localShareEntry.setPath(DownloadPaths.getDefaultPath(localShareEntry.getType()));
												} else {
													localShareEntry.setType(classifyFileType(filePath));
												}
											} else {
												localShareEntry = null;
											}
										} finally {
											cursor.close();
										}
									}
									break;
								}
								case 1:
									// The entry has no path. handleReadyEntities later looks the
									// path up with getPathById and drops the entry if it is not
									// found.
									localShareEntry = new ShareEntry();
									localShareEntry.setOp(8);
									localShareEntry.setFileId(fileId);
									break;
								default:
									break;
								}
							}
						}
					}
				}
				return localShareEntry;
			}

			@Override
			public ShareEntry[] scanDatabase() {
				// Returns nothing at once. The walk runs as message 8 and sends its results in
				// batches as message 5.
				Message.obtain(handler, 8, null).sendToTarget();
				return null;
			}
		});
		PendingSeed[] seeds;
		// The buffer is copied and cleared under its monitor, then replayed outside it.
		// initialized is already true here, so generateSeed now posts directly.
		synchronized (pendingSeeds) {
			seeds = pendingSeeds.toArray(new PendingSeed[0]);
			pendingSeeds.clear();
		}
		if ((seeds != null) && (seeds.length > 0)) {
			for (PendingSeed seed : seeds) {
				generateSeed(seed.path, seed.tag, seed.size);
			}
		}
		// A fixed APK file in the APK folder is always seeded with type 3.
		generateSeed(AppConstants.APK_DIR + "KugouPlayer.apk", AppConstants.APK_DIR, 3);
		// Message 28 runs cleanExpiredFiles once after the rules are registered.
		handler.sendEmptyMessage(28);
	}

	/**
	 * Reads an int config value with the given default, passes it to RatioUtils.hit and boxes the
	 * result.
	 */
	Boolean readConfigFlag(ConfigKey key, int value) {
		return Boolean.valueOf(RatioUtils.hit(ConfigManager.getInstance().getInt(key, value)));
	}

	/**
	 * The config flags are drawn and saved at most once per calendar day unless force is true.
	 * Otherwise the stored answers are loaded, so the same choices hold for the rest of the day.
	 */
	private void refreshPickConditions(Boolean force) {
		boolean todayChecked = DateUtils.isToday(SettingsStore.getInstance().getPickCheckTime());

		LogUtils.debug("ShareLibraryManager", String.format("checkPickCondition force = %b todayChecked = %b", new Object[] { force, Boolean.valueOf(todayChecked) }));

		if ((force.booleanValue()) || (!todayChecked)) {
			enableP2PUpload = readConfigFlag(ConfigKeys.P2P_UPLOAD_ENABLED, 0);
			// P2P upload turns on both the NAT proxy and the share library without reading their
			// own keys.
			if (enableP2PUpload.booleanValue()) {
				enableNatProxy = Boolean.valueOf(true);
				enableShareLibrary = Boolean.valueOf(true);
			} else {
				enableNatProxy = readConfigFlag(ConfigKeys.NAT_PROXY_ENABLED, 0);
				enableShareLibrary = readConfigFlag(ConfigKeys.SHARE_LIBRARY_ENABLED, 0);
			}

			// Unlimited hash reporting can only be on while the share library is on.
			if (enableShareLibrary.booleanValue()) {
				reportHashUnlimited = readConfigFlag(ConfigKeys.REPORT_HASH_UNLIMITED, 0);
			} else {
				reportHashUnlimited = Boolean.valueOf(false);
			}
			SettingsStore.getInstance().setShareEnabled(enableShareLibrary.booleanValue());
			SettingsStore.getInstance().setHashUnlimited(reportHashUnlimited.booleanValue());
			SettingsStore.getInstance().setNatProxyEnabled(enableNatProxy.booleanValue());
			SettingsStore.getInstance().setP2pUploadEnabled(enableP2PUpload.booleanValue());
			SettingsStore.getInstance().setPickCheckTime(Long.valueOf(System.currentTimeMillis()));
		} else {
			enableShareLibrary = SettingsStore.getInstance().getShareEnabled();
			reportHashUnlimited = SettingsStore.getInstance().getHashUnlimited();
			enableNatProxy = SettingsStore.getInstance().getNatProxyEnabled();
			enableP2PUpload = SettingsStore.getInstance().getP2pUploadEnabled();
		}
		LogUtils.debug("ShareLibraryManager", String.format("enableShareLibrary = %b reportHashUnlimited = %b enableNatProxy = %b enableP2PUpload = %b", new Object[] { enableShareLibrary, reportHashUnlimited, enableNatProxy,
				enableP2PUpload }));
		if (enableShareLibrary.booleanValue()) {
			// This flag is not stored and is drawn again on every call. A rate of 0.25 is passed
			// as 25.0.
			hashReportEnabled = Boolean.valueOf(RatioUtils.hit(100.0F * ConfigManager.getInstance().getFloat(ConfigKeys.HASH_REPORT_RATE)));
			if (LogUtils.debugEnabled) {
				LogUtils.debug("ShareLibraryManager", "HashSourceReporterStat: enabled " + hashReportEnabled);
			}
		} else {
			hashReportEnabled = Boolean.valueOf(false);
			if (LogUtils.debugEnabled) {
				LogUtils.debug("ShareLibraryManager", "HashSourceReporterStat: disabled by share lib");
			}
		}

		if (enableP2PUpload.booleanValue())
			natProxyActive = (ConfigManager.getInstance().getInt(ConfigKeys.PROXY_LIMIT_ENABLED, 0) == 1);
		else
			natProxyActive = false;
	}

	/**
	 * Takes the text after the last dot; with no dot, lastIndexOf gives -1 and the whole path is
	 * used. The lists are checked in a fixed order: music 1, picture 4, MV 2, APK 3, and 0
	 * otherwise.
	 */
	private int classifyFileType(String path) {
		if (path != null) {
			String dot = path.substring(path.lastIndexOf(".") + 1);
			if (ScanSource.MUSIC.getExtensions().contains(dot))
				return 1;
			if (ScanSource.PICTURE.getExtensions().contains(dot))
				return 4;
			if (ScanSource.MV.getExtensions().contains(dot))
				return 2;
			if (ScanSource.APK.getExtensions().contains(dot)) {
				return 3;
			}
		}
		return 0;
	}

	@Override
	public void onResourceInfo(String[] hashes, int[] counts) {
		// Compares each lowercased hash with one fixed value. A match clears enablePiracy, and
		// nothing in this class sets it back.
		if (enablePiracy.booleanValue()) {
			for (String hash : hashes) {
				if (hash.toLowerCase().equals("9b4b2b4efd62386a2f6c5ffc04a18bf5")) {
					enablePiracy = Boolean.valueOf(false);
					break;
				}
			}

		}

		LogUtils.debug("ShareLibraryManager", " callbackResourceInfo : hashs=" + Arrays.toString(hashes) + ", counts=" + Arrays.toString(counts));

		// A negative result from saving the counts pushes nextRetryTime 12 hours ahead.
		long result = ShareDatabase.getInstance().saveHashCounts(hashes, counts, DeviceUtils.getDeviceId());
		if (result < 0L)
			nextRetryTime = (SystemClock.elapsedRealtime() + 43200000L);
	}

	/**
	 * Returns the first stored record for the path whose file still has the stored length and
	 * modified time. Rows for missing files are deleted, and changed files go through
	 * onFileRemoved. Records with size 0 are skipped, and the method returns null if nothing
	 * matches.
	 */
	@Override
	public LocateInfo locateFile(String path) {
		LocateInfo locateInfo = null;
		List<FileRecord> records = ShareDatabase.getInstance().queryByPath(path);
		if ((records != null) && (!records.isEmpty()))
			for (FileRecord record : records) {
				if (record.size > 0L) {
					File file = new File(record.path);
					if (!file.exists()) {
						List<String> list = new ArrayList<String>();
						list.add(record.path);
						ShareDatabase.getInstance().deleteRecords(list);
					} else {
						if ((FileUtils.getLength(file) == record.size) && (file.lastModified() == record.modified)) {
							return new LocateInfo(record.root, record.path, record.size, file.getName());
						}
						onFileRemoved(record.path, record.root);
					}
				}
			}
		return locateInfo;
	}

	/**
	 * Message 26 opens or closes the 60-second window. While it is open, onStateChanged reports at
	 * once on Wi-Fi with the screen off.
	 */
	@Override
	public void setAutoRefresh(boolean enable) {
		Message.obtain(handler, 26, enable ? 1 : 0, 0).sendToTarget();
	}

	private void notifyProxyStatus(boolean running) {
		LogUtils.debug("ShareLibraryManager", "battery status : hasProxy=" + running);
		if (handler != null)
			Message.obtain(handler, 20, running ? 1 : 0, 0).sendToTarget();
	}

	private void notifyChargingStatus(boolean isCharging) {
		LogUtils.debug("ShareLibraryManager", "battery status : isCharging=" + isCharging);
		if (handler != null)
			Message.obtain(handler, 17, isCharging ? 1 : 0, 0).sendToTarget();
	}

	private void notifyNetType(int netType) {
		LogUtils.debug("ShareLibraryManager", "battery status : NetType=" + netType);
		if (handler != null)
			Message.obtain(handler, 16, netType, 0).sendToTarget();
	}

	/**
	 * Removing message 23 first means only the latest screen state can arrive. For example, a
	 * screen-off due in 30 s is dropped if screen-on comes 5 s later.
	 */
	private void postScreenState(boolean isOn, int delayMs) {
		LogUtils.debug("ShareLibraryManager", new StringBuilder("screen status screen is ").append(isOn ? "on" : "off").toString());

		handler.removeMessages(23);

		Message msg = Message.obtain(handler, 23, isOn ? 1 : 0, 0);
		if (delayMs > 0)
			handler.sendMessageDelayed(msg, delayMs);
		else
			msg.sendToTarget();
	}

	private boolean isDelayActive() {
		return (delayUntil != null) && (SystemClock.elapsedRealtime() < delayUntil.longValue());
	}

	/**
	 * Runs as message 5. Every entry is dropped while the library is disabled. Otherwise each
	 * entry joins the ShareProcess for its path, and a new process is created if needed.
	 */
	private void handleReadyEntities(ShareEntry[] entities) {
		if (!enableShareLibrary) {
			LogUtils.debug("ShareLibraryManager", "drop readyEntity");
			return;
		}
		if (entities == null)
			return;

		for (int i = 0; i < entities.length; i++) {
			ShareEntry entity = entities[i];
			if (entity != null) {
				String path = entity.getPath();
				ShareProcess process = TextUtils.isEmpty(path) ? null : processes.get(path);
				LogUtils.debug("ShareLibraryManager", " ready entity=" + entity + ", process=" + process);
				switch (entity.getOp()) {
				case 6:
					if (process == null) {
						process = new ShareProcess(path, fileCallback);
						processes.put(path, process);
					}
					process.addEntity(entity);
					break;
				// Before joining a process, op 2 takes size and modified time from any stored
				// record. It stops there if that record has a hash and the entry does not need a
				// new hash.
				case 2: {
					FileRecord record = ShareDatabase.getInstance().getRecord(path);
					if (record != null) {
						entity.setSize(record.size);
						entity.setModified(record.modified);
						if (!TextUtils.isEmpty(record.hash) && !entity.needsRehash()) {
							LogUtils.debug("ShareLibraryManager", " exists entity=" + entity);
							break;
						}
					}
					if (process == null) {
						process = new ShareProcess(path, fileCallback);
						processes.put(path, process);
					}
					process.addEntity(entity);
					break;
				}
				case 3:
					if (process == null) {
						process = new ShareProcess(path, fileCallback);
						processes.put(path, process);
					}
					process.addEntity(entity);
					break;
				case 7:
					if (process == null) {
						process = new ShareProcess(path, fileCallback);
						processes.put(path, process);
					}
					process.addEntity(entity);
					break;
				case 1:
					if (process == null) {
						process = new ShareProcess(path, fileCallback);
						processes.put(path, process);
					}
					process.addEntity(entity);
					break;
				case 4:
				case 8:
					if (process == null) {
						// Delete entries from the file table carry only an id. The path comes from
						// the database, and an id the library doesn't know is skipped.
						if (TextUtils.isEmpty(path)) {
							path = ShareDatabase.getInstance().getPathById(entity.getFileId());
							if (TextUtils.isEmpty(path)) {
								LogUtils.debug("ShareLibraryManager", " ready filter Entity : (REMOVE|DELETE) sharelibrary can't contain");
								continue;
							}
							process = processes.get(path);
							LogUtils.debug("ShareLibraryManager", " ready filepath=" + path + ", process=" + process);
							if (process == null) {
								process = new ShareProcess(path, fileCallback);
								processes.put(path, process);
							}
							entity.setPath(path);
							process.addEntity(entity);
							continue;
						}
						process = new ShareProcess(path, fileCallback);
						processes.put(path, process);
					}

					process.addEntity(entity);
					break;
				case 0:
					if (process == null) {
						process = new ShareProcess(path, fileCallback);
						processes.put(path, process);
					}
					process.addEntity(entity);
					break;
				// Op 5 removes a whole root: its rows, its scanner, and every process whose path
				// starts with the root.
				case 5: {
					String root = entity.getRoot();
					long result = ShareDatabase.getInstance().deleteByDir(root);
					LogUtils.debug("ShareLibraryManager", new StringBuilder(" DELETE_SELF dir=").append(root).append(", result=").append(result > 0L).toString());
					dirScanners.remove(root);
					// The keys are copied to an array first, so removing from processes while
					// looping does not throw ConcurrentModificationException.
					for (String removedPath : processes.keySet().toArray(new String[0])) {
						if (removedPath.startsWith(root))
							processes.remove(removedPath);
					}
					break;
				}
				default:
					break;
				}

			}

		}

		// Remove, then send, so exactly one message 13 is queued to step the processes.
		handler.removeMessages(13);
		Message.obtain(handler, 13, null).sendToTarget();
	}

	@Override
	public void queueEntities(ShareEntry[] entities) {
		Message.obtain(handler, 5, entities).sendToTarget();
	}

	@Override
	public void registerScanner(ScanResult scanner) {
		if ((scanner instanceof DirectoryScanner)) {
			dirScanners.put(scanner.getKey(), (DirectoryScanner) scanner);
		} else if ((scanner instanceof DatabaseScanner)) {
			dbScanners.put(scanner.getKey(), (DatabaseScanner) scanner);
		}
	}

	/**
	 * Skips the start if a scanner with the same key is registered. The map itself is filled
	 * through registerScanner.
	 */
	private boolean startDatabaseScan(Uri uri, DatabaseScanner.ScanListener listener) {
		boolean result = false;
		DatabaseScanner scanner = new DatabaseScanner(uri, listener, handler);
		if (!dbScanners.containsKey(scanner.getKey())) {
			LogUtils.debug("ShareLibraryManager", "START DATABASE=" + scanner.getKey());
			scanner.setTarget(this);
			scanner.start();
			result = true;
		}
		return result;
	}

	/**
	 * Only configured roots get a scanner, and ScanFactory may return null. updateData and message
	 * 4 call this often and rely on the map check to avoid duplicates.
	 */
	private boolean startDirectoryScan(String key) {
		boolean result = false;
		DirectoryRule root = directories.get(key);
		if (root != null) {
			DirectoryScanner scanner = ScanFactory.create(root);
			if ((scanner != null) && (!dirScanners.containsKey(scanner.getKey()))) {
				scanner.setTarget(this);
				scanner.start();
				result = true;
			}
		}
		LogUtils.debug("ShareLibraryManager", new StringBuilder(" start dirContainer(").append(root).append("), result=").append(result).toString());
		return result;
	}

	/**
	 * Before initialization the arguments are buffered and replayed by startScanning. Afterwards
	 * an op 2 entry goes through message 4. A file that does not exist produces nothing.
	 */
	public void generateSeed(String path, String root, int type) {
		if (!enableShareLibrary)
			return;
		LogUtils.debug("ShareLibraryManager", "generateShareSeed " + path);
		if (!initialized) {
			synchronized (pendingSeeds) {
				pendingSeeds.add(new PendingSeed(path, root, type));
			}
		} else {
			ShareEntry entity = buildEntity(path, root, type, 2);
			if (entity != null)
				Message.obtain(handler, 4, entity).sendToTarget();
		}
	}

	/**
	 * Returns null if the file is missing. A tag above zero is used as the type as given;
	 * otherwise the type comes from the extension.
	 */
	private ShareEntry buildEntity(String src, String dir, int tag, int type) {
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		ShareEntry entity = null;
		File file = new File(src);
		if (file.exists()) {
			entity = new ShareEntry();
			entity.setOp(type);
			entity.setRoot(dir);
			entity.setPath(src);
			entity.setSize(FileUtils.getLength(file));
			entity.setModified(file.lastModified());
			if (tag > 0) {
				entity.setType(tag);
			} else {
				entity.setType(classifyFileType(src));
			}
		}
		return entity;
	}

	/**
	 * Message 4 with op 5 calls onRemoved on the scanner registered for this root, if there is
	 * one.
	 */
	public void notifyDirRemoved(String path) {
		if (!enableShareLibrary)
			return;
		String dir = path.endsWith(File.separator) ? path : new StringBuilder(String.valueOf(path)).append(File.separator).toString();
		ShareEntry entry = new ShareEntry();
		entry.setOp(5);
		entry.setRoot(dir);
		Message.obtain(handler, 4, entry).sendToTarget();
	}

	/**
	 * Drops any buffered seed for the same path, then posts the removal through message 4, where
	 * op 4 and op 8 each get a new ShareProcess.
	 */
	public void onFileRemoved(String src, String dir) {
		if (!enableShareLibrary) {
			return;
		}
		if (!dir.endsWith(File.separator)) {
			dir = new StringBuilder(String.valueOf(dir)).append(File.separator).toString();
		}

		synchronized (pendingSeeds) {
			for (Iterator it = pendingSeeds.iterator(); it.hasNext();) {
				PendingSeed seed = (PendingSeed) it.next();
				if ((seed != null) && (seed.path != null) && (seed.path.equals(src))) {
					it.remove();
				}
			}
		}
		ShareEntry entity = new ShareEntry();
		entity.setOp(8);
		entity.setRoot(dir);
		entity.setPath(src);
		Message.obtain(handler, 4, entity).sendToTarget();

		entity.setOp(4);
		Message.obtain(handler, 4, entity).sendToTarget();
	}

	/**
	 * Builds an op 7 entry with the parent folder as root and sends it through message 5. Any
	 * exception is logged.
	 */
	public void rescanFile(String path, int id) {
		try {
			LogUtils.debug("ShareLibraryManager", "rescan " + path);
			String root = new File(path).getParent();
			ShareEntry entry = buildEntity(path, root, id, 7);
			if (entry != null) {
				ShareEntry[] entries = { entry };
				Message.obtain(handler, 5, entries).sendToTarget();
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
	}

	/**
	 * Returns the record count from ShareDatabase.countRecords.
	 */
	public int pendingHashCount() {
		return ShareDatabase.getInstance().countRecords();
	}

	/**
	 * Queues one scan 3 s out, but not within an hour of the last run and not twice. For example,
	 * a last run at t=0 and a call at t=30 min returns at once.
	 */
	private void scheduleReport() {
		long now = SystemClock.elapsedRealtime();
		if (((lastScanTime != 0L) && (lastScanTime + 3600000L > now)) || (scanScheduled))
			return;
		scanScheduled = true;
		scheduler.schedule(scanTask, 3000L, TimeUnit.MILLISECONDS);
	}

	/**
	 * The reporter must be set before message 12, because onStateChanged and updateFlags call it.
	 */
	private void setController(ShareReporter controller) {
		reporter = controller;
		reporter.setCallback(this);
	}

	// Packs network, charging, screen and sharing state into the status bit mask.
	private int buildStatusFlags(boolean enabled, boolean natProxy) {
		// For example, Wi-Fi, charging, screen off and enabled give 1|2|4|8 = 0xF, and the
		// returned value is 0x5000F.
		int flags = 0;
		if (2 == networkType) {
			flags = 1;
		}
		if (1 == chargingState) {
			flags |= 2;
		}
		if (!screenOn) {
			flags |= 4;
		}
		if (enabled) {
			flags |= 8;
		}
		if (natProxy) {
			flags |= 0x10;
		}
		if (natProxyActive) {
			flags |= 0x20;
		}
		return (proxyLimited ? flags | 0x40 : flags) | 0x50000;
	}

	/**
	 * Posts a "devstatus" event with the last flag word as a decimal string.
	 */
	private void reportDevStatus() {
		StatisticsManager.post(new StatEvent(context, -1, SettingsStore.getInstance().getUserId(), "devstatus", 1, String.valueOf(netType),
				0, "", "", ""));
	}

	// Counts positive samples among the last eight and switches state with hysteresis (on at 4, off at 1).
	private static class Hysteresis {
		/**
		 * history holds the last eight samples as bits, and count is the number of 1 bits among
		 * them.
		 */
		private boolean active;
		private int count;
		private int history;

		public Boolean update(boolean value) {
			int flags = this.history;
			flags <<= 1;
			flags |= value ? 1 : 0;
			this.history = (flags & 0xFF);
			if (value)
				this.count += 1;
			// Bit 8 is the sample that just left the eight-sample window. For example, history
			// 0b10000000 followed by update(false) gives flags 0x100, so count drops by one.
			if ((flags & 0x100) > 0) {
				this.count -= 1;
			}
			// Four true samples turn it on. It then stays on until three of them have left the
			// window, which takes seven false samples after the four trues.
			if (!this.active) {
				if (this.count >= 4)
					this.active = true;
			} else if (this.count <= 1)
				this.active = false;
			return Boolean.valueOf(this.active);
		}

		public void reset() {
			this.active = false;
			this.history = 0;
			this.count = 0;
		}
	}

	/**
	 * Holds generateSeed's arguments until initialization; tag carries the root and size carries
	 * the type.
	 */
	class PendingSeed {
		public String path;
		public String tag;
		public int size;

		public PendingSeed(String path, String tag, int size) {
			this.path = path;
			this.tag = tag;
			this.size = size;
		}
	}

	private class HashTask {
		private ShareEntry entity;
		private long lastTickMs;
		private HashCalculator hasher;

		HashTask(ShareEntry entity) {
			this.entity = entity;
		}

		public ShareEntry getEntity() {
			return entity;
		}

		public void cancelHash() {
			if (hasher != null)
				hasher.cancel();
		}

		/**
		 * The hasher is created on the first poll.
		 */
		public boolean isHashReady() {
			if (hasher == null) {
				initHasher();
			}
			return hasher.isReady();
		}

		/**
		 * Also used to restart a hash after the file changed. Resetting lastTickMs makes the next
		 * tryAcquireTick succeed.
		 */
		public void initHasher() {
			hasher = new HashCalculator(65536, 65536);
			hasher.setPath(entity.getPath());
			lastTickMs = 0L;
		}

		/**
		 * Returns true at most once per second. For example, with the last tick at 5,000 ms, a
		 * call at 5,400 returns false and a call at 6,000 returns true.
		 */
		public boolean tryAcquireTick() {
			long now = SystemClock.elapsedRealtime();
			if (now >= lastTickMs + 1000L) {
				lastTickMs = now;
				return true;
			}
			return false;
		}

		public String getHash() {
			return hasher.getHash();
		}
	}

	/**
	 * updateFlags calls getSharePath when reporting should run and stopReport when it should not,
	 * then sends the flag word through setNetStatus.
	 */
	public static abstract interface ShareReporter {
		public abstract String getSharePath();

		public abstract void setNetStatus(int flags);

		public abstract void reportHashInfo(HashInfo hashInfo);

		public abstract void setCallback(ShareCallback callback);

		public abstract void setReportUnlimited(Boolean unlimited);

		public abstract void stopReport();
	}

	private class ShareHandler extends MainThreadHandler {
		ShareLibraryManager owner = ShareLibraryManager.this;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 4 handles single entries. Op 2 makes sure the root has a scanner, then hands
			// the entry to it. Op 5 tells the root's scanner. Op 4 and op 8 always get a new
			// process, which replaces any existing one for the path. Any other op is ignored.
			case 4:
				ShareEntry readyEntity = (ShareEntry) msg.obj;
				if (!owner.enableShareLibrary) {
					LogUtils.debug("ShareLibraryManager", " CHECK_READY drop entity=" + readyEntity);
				} else {
					LogUtils.debug("ShareLibraryManager", " CHECK_READY entity=" + readyEntity);
					if (readyEntity.getOp() == 2) {
						owner.startDirectoryScan(readyEntity.getRoot());
						ScanTarget target = (ScanTarget) owner.dirScanners.get(readyEntity.getRoot());
						if (target != null) {
							target.onEntity(readyEntity);
						}
					} else if (readyEntity.getOp() == 5) {
						ScanTarget removedTarget = (ScanTarget) owner.dirScanners.get(readyEntity.getRoot());
						if (removedTarget != null) {
							removedTarget.onRemoved();
						}

					} else if ((readyEntity.getOp() == 4) || (readyEntity.getOp() == 8)) {
						ShareProcess process = new ShareProcess(readyEntity.getPath(), owner.fileCallback);
						owner.processes.put(readyEntity.getPath(), process);
						process.addEntity(readyEntity);
					}
				}
				break;
			case 5:
				ShareEntry[] readyEntities = (ShareEntry[]) msg.obj;
				owner.handleReadyEntities(readyEntities);
				break;
			case 8:
				scanDatabase();
				break;
			case 9:
				ShareEntry completedEntity = (ShareEntry) msg.obj;
				// The process is removed before storing. An entry with size 0 is not written.
				owner.processes.remove(completedEntity.getPath());
				if (completedEntity.getSize() > 0L) {
					updateData(completedEntity);
				}
				break;
			case 10:
				reportHash();
				break;
			case 11:
				// Queued duplicates are removed, so one hash step runs per delivery.
				removeMessages(11);
				refreshFromScan();
				break;
			case 12:
				owner.initShare();
				break;
			case 23:
				owner.screenOn = (msg.arg1 == 1);
				onStateChanged();
				break;
			case 20:
				owner.proxyActive = (msg.arg1 == 1);
				onStateChanged();
				break;
			case 17:
				owner.chargingState = msg.arg1;
				onStateChanged();
				break;
			case 16:
				int netType = msg.arg1;
				// Only a real change of network type triggers a re-evaluation.
				if (owner.networkType != netType) {
					owner.networkType = netType;
					onStateChanged();
				}
				break;
			case 18:
				removeMessages(18);
				scheduleHashNext();
				break;
			case 21:
				refreshPickConditions(Boolean.valueOf(msg.arg1 == 1));
				onStateChanged();
				break;
			case 25:
				// Message 25 starts the message 24 loop only if it is not already running.
				if (!owner.reportScheduled) {
					owner.reportScheduled = true;
					sendEmptyMessage(24);
				}
				break;
			case 24:
				evaluateState();
				break;
			case 22:
				// Message 22 is sent only from the constructor, so if the library is disabled at
				// that moment, scanning does not start for this instance.
				if (!owner.enableShareLibrary) {
					LogUtils.debug("ShareLibraryManager", "NOT delay start by share library disabled");
				} else {
					owner.initialized = true;
					owner.startScanning();
					onStateChanged();
				}
				break;
			case 26:
				setDelayWindow(msg.arg1 == 1);
				onStateChanged();
				break;
			case 13:
				processPendingFilter();
				break;
			case 28:
				cleanExpiredFiles();
				break;
			default:
				break;
			}
		}

		/**
		 * For example, 7 days subtracts 7 × 86,400,000 = 604,800,000 ms from the current time.
		 */
		private long daysAgoMillis(int daysAgo) {
			return System.currentTimeMillis() - daysAgo * 24 * 60 * 60 * 1000;
		}

		/**
		 * Only rules with keepDays above zero are cleaned. The file's own lastModified is checked
		 * again before both the file and its row are deleted.
		 */
		private void cleanExpiredFiles() {
			for (DirectoryRule rule : owner.directories.values()) {
				if (rule.getKeepDays() > 0) {
					long expireBefore = daysAgoMillis(rule.getKeepDays());
					List<FileRecord> records = ShareDatabase.getInstance().queryOlderThan(rule.path, expireBefore);
					if ((records != null) && (records.size() > 0)) {
						List<String> toDelete = new ArrayList();
						for (FileRecord record : records) {
							LocalFile fh = new LocalFile(record.path);
							if (fh.lastModified() <= expireBefore) {
								if (fh.exists()) {
									fh.delete();
								}
								toDelete.add(record.path);
							}
						}
						if (toDelete.size() > 0) {
							ShareDatabase.getInstance().deleteRecords(toDelete);
						}
					}
				}
			}
		}

		/**
		 * Appends the entry and replaces any queued message 10 with a fresh one, so reporting
		 * starts at once.
		 */
		private void enqueueEntity(ShareEntry entity) {
			owner.readyEntities.add(entity);
			owner.handler.removeMessages(10);
			Message.obtain(owner.handler, 10, 0, 0).sendToTarget();
		}

		/**
		 * Both id bounds are inclusive. Empty paths, m4a files, zero-length files and ids already
		 * stored are skipped. New entries get op 6 and modified 0. On an exception the rows
		 * gathered so far are returned.
		 */
		private ArrayList<ShareEntry> queryFilesInRange(HashMap<Long, FileRecord> existing, long startId, long endId) {
			String path = "select file.filehash, file.filepath, file.filesize, file.fileid, file.classid from file left join file_downloading on file.fileid=file_downloading.fileid where (file_downloading.downloadstate is null or file_downloading.downloadstate=1) and file.fileid >= " + startId + " and file.fileid <= " + endId;

			ArrayList results = new ArrayList();

			Cursor cursor = null;
			try {
				cursor = owner.context.getContentResolver().query(FileUris.FILE_QUERY_URI, null, path, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						long fileId = cursor.getLong(cursor.getColumnIndex("fileid"));
						String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
						if ((filePath == null) || (filePath.isEmpty())) {
							LogUtils.debug("ShareLibraryManager", String.format("database filePath is empty! fileid[%d] filepath[%s]", new Object[] { Long.valueOf(fileId), filePath }));
						} else if ("m4a".equals(FileUtils.getExtension(filePath))) {
							LogUtils.debug("ShareLibraryManager", new StringBuilder("database fileter m4a : ").append(filePath).toString());
						} else {
							File file = new File(filePath);
							if (file.length() <= 0L) {
								LogUtils.debug("ShareLibraryManager", new StringBuilder("database filesize=0 : ").append(filePath).toString());
							} else {
								if ((existing != null) && (existing.containsKey(Long.valueOf(fileId)))) {
									LogUtils.debug("ShareLibraryManager", String.format("database filePath is ready exists! fileid[%d] filepath[%s]", new Object[] { Long.valueOf(fileId), filePath }));
								} else {
									ShareEntry localShareEntry = new ShareEntry();
									localShareEntry.setOp(6);
									localShareEntry.setFileId(fileId);
									localShareEntry.setClassId(cursor.getInt(cursor.getColumnIndex("classid")));
									localShareEntry.setPath(filePath);
									localShareEntry.setRoot(owner.resolveDirectory(file.getParent()));
									localShareEntry.setModified(0L);
									localShareEntry.setSize(cursor.getLong(cursor.getColumnIndex("filesize")));
									String hash = cursor.getString(cursor.getColumnIndex("filehash"));
									localShareEntry.setHash(TextUtils.isEmpty(hash) ? null : hash.toLowerCase());
									if (localShareEntry.getType() > 0) {
										localShareEntry.setPath(DownloadPaths.getDefaultPath(localShareEntry.getType()));
									} else {
										localShareEntry.setType(owner.classifyFileType(filePath));
									}
									results.add(localShareEntry);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtils.error(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return results;
		}

		private void scanDatabase() {
			// If the library is disabled or the screen is on, dbScanned stays false, so
			// onStateChanged posts message 8 again when the screen goes off.
			if (!owner.dbScanned) {
				if ((!owner.enableShareLibrary)
						|| (owner.screenOn)) {
					LogUtils.debug("ShareLibraryManager", String.format("not scan database file table when shareDisabled(%b) or screenOn(%b)", new Object[] { Boolean.valueOf(!owner.enableShareLibrary.booleanValue()),
							Boolean.valueOf(owner.screenOn) }));
					return;
				}
				owner.dbScanned = true;

				HashMap<Long, FileRecord> existing = new HashMap<Long, FileRecord>();

				List<FileRecord> records = ShareDatabase.getInstance().queryAll();

				if (records != null) {

					for (FileRecord record : records) {
						if ((record == null) || (record.fileId <= 0L))
							continue;
						existing.put(Long.valueOf(record.fileId), record);
					}

					long maxId = FileIdRange.getMaxFileId();
					int total = 0;
					// The ranges are [0, 1000], [1001, 2001], [2002, 3002] and so on, with no
					// gaps. A maxId of 2500 therefore takes three queries, and each non-empty
					// batch is sent as its own message 5.
					for (long start = 0L; start <= maxId; start += 1001L) {
						long end = start + 1000L;
						ArrayList<ShareEntry> currentRangeResults = queryFilesInRange(existing, start, end);
						if ((currentRangeResults != null) && (currentRangeResults.size() > 0)) {
							ShareEntry[] array = currentRangeResults.toArray(new ShareEntry[currentRangeResults.size()]);
							Message.obtain(owner.handler, 5, array).sendToTarget();

							total += currentRangeResults.size();
						}
					}

					LogUtils.debug("ShareLibraryManager", new StringBuilder("database start result=").append(total).toString());
				}
			}
		}

		/**
		 * Steps each unfinished process once per pass; with the screen on, only screen-safe ones
		 * are stepped. A pass stops after 20 processes that are still unfinished, and another pass
		 * follows 1 s later if any remain.
		 */
		private void processPendingFilter() {
			if (!owner.enableShareLibrary) {
				LogUtils.debug("ShareLibraryManager", String.format("not filter file when shareDisabled", new Object[0]));
				return;
			}
			int count = 0;
			boolean throttled = owner.screenOn;
			for (ShareProcess process : owner.processes.values()) {
				if ((process.isDone()) || ((throttled) && (!process.isScreenSafe())))
					continue;
				process.step();
				if (!process.isDone()) {
					count++;
					if (count >= 20)
						break;
				}
			}

			if (count > 0)
				owner.handler.sendEmptyMessageDelayed(13, 1000L);
		}

		private void refreshFromScan() {
			// Hashing from pendingRefresh runs only while enabled, with the screen off and while
			// charging. It resumes when a later state change or evaluateState posts message 11
			// again.
			if ((!owner.enableShareLibrary) || (owner.screenOn) || (owner.chargingState != 1)) {
				LogUtils.debug("ShareLibraryManager", String.format("no refresh when shareDisabled(%b) or screenOn(%b) or not charging(%b)", new Object[] { Boolean.valueOf(!owner.enableShareLibrary.booleanValue()),
						Boolean.valueOf(owner.screenOn), Boolean.valueOf(owner.chargingState == 1) }));
				return;
			}
			processHashQueue(owner.pendingRefresh, 11);
		}

		private void scheduleHashNext() {
			processHashQueue(owner.pendingHashes, 18);
		}

		// Advances the hash of the first queued file by one step and reschedules itself while work remains.
		private void processHashQueue(HashMap<String, HashTask> queue, int delayMsg) {
			synchronized (owner.lock) {
				if (queue.isEmpty()) {
					LogUtils.debug("ShareLibraryManager", "no file need hash calc");
					return;
				}
				Iterator it = queue.values().iterator();
				if (it.hasNext()) {
					HashTask task = (HashTask) it.next();
					ShareEntry entity = task.getEntity();
					LogUtils.debug("ShareLibraryManager", "calc hash for " + entity.getPath());
					// The file-change check runs only when a one-second tick is due or the hash is
					// done. A changed file restarts hashing from the beginning.
					boolean hashDone = task.isHashReady();
					boolean tick = task.tryAcquireTick();
					boolean updated = (tick) || (hashDone);
					if ((updated) && (entity.needsRehash())) {
						task.initHasher();
						hashDone = false;
						LogUtils.error("ShareLibraryManager", "calc but file size changed to " + entity.getSize() + " and modify time " + entity.getModified() + " for " + entity.getPath());
					}

					// A finished task leaves the queue, and its entry is sent to message 9 to be
					// stored.
					if (hashDone) {
						it.remove();
						entity.setHash(task.getHash());
						task.cancelHash();
						LogUtils.debug("ShareLibraryManager", "calc hash " + entity.getHash() + " done for " + entity.getPath());
						Message.obtain(owner.handler, 9, entity).sendToTarget();
					}
					// Runs again in 20 ms while this task is unfinished or other tasks are
					// waiting.
					if ((!hashDone) || (it.hasNext()))
						owner.handler.sendEmptyMessageDelayed(delayMsg, 20L);
				}
			}
		}

		/**
		 * Writes the result of a finished entry to the database. Entries without a hash are never
		 * written. Each successful write adds the entry to the report queue.
		 */
		private void updateData(ShareEntry entity) {
			boolean result;

			switch (entity.getOp()) {
			case 1:
				if (TextUtils.isEmpty(entity.getHash())) {
					result = false;
					break;
				}
				result = ShareDatabase.getInstance().insertFile(entity.getPath(), entity.getRoot(), entity.getSize(), entity.getHash(), entity.getModified()) > 0;
				if (result) {
					enqueueEntity(entity);
				}
				break;
			case 2:
			case 3:
			case 6:
				if (TextUtils.isEmpty(entity.getHash())) {
					result = false;
					break;
				}
				result = ShareDatabase.getInstance().insertFileWithId(entity.getPath(), entity.getRoot(), entity.getSize(), entity.getFileId(), entity.getHash(), entity.getModified(), entity.getClassId()) > 0L;
				// Makes sure the entry's root has a scanner. This does nothing if the root is
				// already registered or is not a configured folder.
				owner.startDirectoryScan(entity.getRoot());
				if (result) {
					enqueueEntity(entity);
				}
				break;
			case 4:
			case 8: {
				List<String> list = new ArrayList<String>();
				list.add(entity.getPath());
				result = ShareDatabase.getInstance().deleteRecords(list) > 0L;
				break;
			}
			case 7: {
				if (TextUtils.isEmpty(entity.getHash())) {
					result = false;
					break;
				}
				// A known file id updates its row; otherwise a new row is inserted.
				long updated = entity.getFileId() > 0L
						? ShareDatabase.getInstance().updateFileById(entity.getFileId(), entity.getPath(), entity.getRoot(), entity.getSize(), entity.getHash(), entity.getModified(), entity.getClassId())
						: ShareDatabase.getInstance().insertFile(entity.getPath(), entity.getRoot(), entity.getSize(), entity.getHash(), entity.getModified());
				owner.startDirectoryScan(entity.getRoot());
				if (updated > 0L) {
					enqueueEntity(entity);
				}
				result = false;
				break;
			}
			default:
				result = false;
				break;
			}
			LogUtils.debug("ShareLibraryManager", new StringBuilder(" UPDATE_DATA result=").append(result).append(", entity=").append(entity).toString());
		}

		/**
		 * Sends one entry per call and runs again every 20 ms until the queue is empty. Without
		 * unlimited mode it needs Wi-Fi, and it always needs the screen off and the library
		 * enabled.
		 */
		private void reportHash() {
			if ((!owner.enableShareLibrary) || (owner.screenOn)) {
				LogUtils.debug("ShareLibraryManager", String.format("no refresh when shareDisabled(%b) or screenOn(%b)", new Object[] { Boolean.valueOf(!owner.enableShareLibrary.booleanValue()),
						Boolean.valueOf(owner.screenOn) }));
				return;
			}

			if ((!owner.reportHashUnlimited) && (owner.networkType != 2)) {
				LogUtils.debug("ShareLibraryManager", "no refresh when not wifi network");
				return;
			}

			if (owner.reportHashUnlimited) {
				LogUtils.debug("ShareLibraryManager", "report hash in " + owner.networkType + " network with unlimited mode");
			}
			if (owner.readyEntities.isEmpty()) {
				LogUtils.debug("ShareLibraryManager", "no hash need to report");
				return;
			}

			ShareEntry entity = owner.readyEntities.get(0);
			// The entry is removed before the user check, so with user id 0 it leaves the queue
			// without being reported.
			owner.readyEntities.remove(0);
			if (entity != null) {
				if (SettingsStore.getInstance().getUserId() != 0L) {
					LogUtils.debug("ShareLibraryManager", "report : " + entity);
					HashInfo info = new HashInfo(entity.getClassId(), entity.getHash(), entity.getSize(), entity.getName(), "");
					owner.reporter.reportHashInfo(info);
				}
			}
			owner.handler.sendEmptyMessageDelayed(10, 20L);
		}

		/**
		 * Only after initialization, and only when the message 24 loop is not already running.
		 */
		private void triggerDelayedStart() {
			if ((owner.initialized) && (!owner.reportScheduled))
				owner.handler.sendEmptyMessage(25);
		}

		/**
		 * Runs every second as message 24 while at least one loop condition holds. When
		 * throttleCount is in [0, 10) and the screen is off, pending hashing is started; otherwise
		 * pending hashing is stopped.
		 */
		private void evaluateState() {
			Object lock;
			boolean empty;
			lock = owner.lock;

			int throttleCount = owner.screenThrottle.getCount();
			boolean lowActivity = (throttleCount >= 0) && (throttleCount < 10);

			synchronized (lock) {
				empty = owner.pendingRefresh.isEmpty();
			}

			if (lowActivity) {
				if ((!owner.screenOn) && (!empty)) {
					sendEmptyMessage(11);
				}
			}
			else if (!empty) {
				removeMessages(11);
			}

			// With the NAT proxy on and the screen on, the hysteresis gets true whenever
			// throttleCount is 20 or more (or negative). Starting from reset, proxyLimited is true
			// until four such samples turn it off.
			if (owner.natProxyActive) {
				if (owner.screenOn) {
					boolean wasThrottled = owner.proxyLimited;
					boolean stillThrottled = (throttleCount >= 0) && (throttleCount < 20);
					owner.proxyLimited = (!owner.hysteresis.update(!stillThrottled).booleanValue());
					if (wasThrottled != owner.proxyLimited) {
						updateFlags();
					}
				}
			}

			boolean chargedIdle = (!owner.screenOn) && (owner.chargingState == 1) && (!empty);

			boolean proxyOnWifi = (owner.screenOn) && (owner.networkType == 2) && (owner.natProxyActive);

			// The loop continues while charging with the screen off and hashes pending, or while
			// the screen is on Wi-Fi with the NAT proxy active. Otherwise it stops and the
			// hysteresis is reset.
			if ((!chargedIdle) && (!proxyOnWifi)) {
				owner.reportScheduled = false;
				owner.hysteresis.reset();
			} else {
				owner.handler.sendEmptyMessageDelayed(24, 1000L);
			}
		}

		/**
		 * Runs after every state message. The steps below start database scans, process stepping,
		 * the evaluateState loop and reporting, then always refresh the reporter's flags.
		 */
		private void onStateChanged() {
			if (!owner.initialized) {
				LogUtils.debug("ShareLibraryManager", "state changed without init");
				if (owner.reporter != null) {
					owner.reporter.setNetStatus(owner.buildStatusFlags(false, false));
				}
				return;
			}
			boolean checkRefresh = true;

			// On Wi-Fi with the NAT proxy on, the loop is started here, so the check for pending
			// hashes below is skipped.
			if ((owner.natProxyActive) && (owner.networkType == 2)) {
				triggerDelayedStart();
				checkRefresh = false;
			}

			if ((!owner.dbScanned) && (!owner.screenOn)) {
				Message.obtain(owner.handler, 8, null).sendToTarget();
			}

			if ((owner.chargingState == 1) && (!owner.screenOn)) {
				owner.handler.removeMessages(13);
				Message.obtain(owner.handler, 13, null).sendToTarget();

				if (checkRefresh) {
					boolean hasPending;
					synchronized (owner.lock) {
						hasPending = !owner.pendingRefresh.isEmpty();
					}
					if (hasPending) {
						triggerDelayedStart();
					}
				}
			}

			// Inside the auto-refresh window, on Wi-Fi with the screen off, reporting starts at
			// once and an extra scan is scheduled.
			if ((owner.networkType == 2) && (!owner.screenOn) && (owner.isDelayActive())) {
				owner.handler.removeMessages(10);
				Message.obtain(owner.handler, 10, null).sendToTarget();
				owner.scheduleReport();
			}

			updateFlags();
		}

		private void updateFlags() {
			if (owner.reporter != null) {
				boolean wifi = owner.networkType == 2;
				// For example, on Wi-Fi with the screen off and no proxy, shouldEnable is true,
				// and the flags become 1|4|8 ORed with 0x50000, which is 0x5000D.
				boolean canActivate = !owner.screenOn || (owner.natProxyActive && owner.proxyLimited && owner.hashReady);
				boolean shouldEnable = (wifi) && (!owner.proxyActive) && (canActivate);
				if (shouldEnable)
					owner.reporter.getSharePath();
				else
					owner.reporter.stopReport();
				int flags = owner.buildStatusFlags(shouldEnable, owner.enableNatProxy.booleanValue());
				owner.reporter.setReportUnlimited(owner.enableNatProxy);
				owner.reporter.setNetStatus(flags);
				// The dev-status event is sent only when the flag word changes.
				if (owner.netType != flags) {
					owner.netType = flags;
					owner.reportDevStatus();
				}
			}
		}

		private void setDelayWindow(boolean delay) {
			if (delay) {
				// 60,000 ms, measured on elapsedRealtime and checked by isDelayActive.
				owner.delayUntil = Long
						.valueOf(SystemClock.elapsedRealtime() + 60000L);
			} else
				owner.delayUntil = null;
		}
	}

}
