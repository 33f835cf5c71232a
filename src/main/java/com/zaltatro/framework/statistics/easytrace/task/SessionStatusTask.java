/*
 * Collects a snapshot of app and device state as an APP_STARTUP statistics event. The event is
 * traced synchronously. assembleKeyValueList fills the base fields first, then adds several groups
 * of keys: timing, launch source, storage, cloud, plugin and skin flags, skin details and login
 * state. getFromType turns the launching action and the isPlugin flag into a source label.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.musiccloud.MusicCloudManager;
import com.zaltatro.android.mymusic.localmusic.LocalMusicManager;
import com.zaltatro.common.account.AccountUtil;
import com.zaltatro.common.environment.KGEnvironment;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.skinpro.util.SkinUtil;
import com.zaltatro.common.statistics.core.StatisticsTimeUtil;
import com.zaltatro.common.statistics.trace.task.StatisticsEvent;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.CollectionUtils;
import com.zaltatro.framework.common.utils.StorageUtils;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.PlaylistSongUtils;
import com.zaltatro.framework.setting.prefs.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SessionStatusTask extends StatisticsEvent {
	static String installAppsUpdateKey = "INSTALL_APPS_UPDATE_TIME_KEY";

	private boolean isPlugin = false;
	private String fromAction;
	/**
	 * setSyncTrace marks this startup event for synchronous tracing, unlike the other tasks here,
	 * which are sent through BackgroundServiceUtil.
	 */
	public SessionStatusTask(Context context, String fromAction, boolean isPlugin) {
		super(context, EasyTraceEvent.APP_STARTUP);
		this.fromAction = fromAction;
		this.isPlugin = isPlugin;
		setSyncTrace();
	}

	@Override
	public void assembleKeyValueList() {
		super.assembleKeyValueList();
		int cs = 0;
		MusicCloudManager.getInstance();
		long startTime = KGEnvironment.getInstance().getLong(10088, -1L);
		long endTime = KGEnvironment.getInstance().getLong(10066, -1L);
		// If neither environment key is set, both default to -1, so "at" is -1 - (-1) = 0.
		long at = (startTime - endTime) ;
		mKeyValueList.put("at", at);
		mKeyValueList.put("fo", getFromType(fromAction));
		// The server time is in seconds, so it is multiplied by 1000 to give the milliseconds that
		// formatTime expects.
		long getServerTime = SettingPrefs.getInstance().getServerTime();//取时间戳
		mKeyValueList.put("suft", StatisticsTimeUtil.formatTime(getServerTime * 1000L, "yyyy-MM-dd HH:mm:ss.SSS"));
		if(EnvManager.isCover()){
			long result = SettingPrefs.getInstance().getLastUpdateTime();
			mKeyValueList.put("sult", StatisticsTimeUtil.formatTime(result * 1000L, "yyyy-MM-dd HH:mm:ss.SSS"));
		}else{
			mKeyValueList.put("sult", StatisticsTimeUtil.formatTime(getServerTime * 1000L, "yyyy-MM-dd HH:mm:ss.SSS"));
		}
		// The first exception in this block skips every key after it in the block and is
		// swallowed, so the event is still sent without those keys.
		try{
			long[] info = StorageUtils.getStorageInfo(mContext);
			StorageUtils.getInnerTotalSize(mContext);
			mKeyValueList.put("cus", 	info[1] / 1024);
			mKeyValueList.put("css", DeviceUtils.getStorageSize() * 1024L);
			mKeyValueList.put("llsc", LocalMusicDao.countLocalKGMusics());
			mKeyValueList.put("ivar4", LocalMusicManager.getInstance().getStorageCount());
			mKeyValueList.put("ivar1", PlaylistSongUtils.getPluginCount());
		}catch(Exception e){

		}
		
		boolean hasPlugin = MusicCloudManager.getInstance().hasPlugin();
		boolean isHaveSkinringDiy = MusicCloudManager.getInstance().hasDiySkin();
		boolean isHavePermission = MusicCloudManager.getInstance().hasPermission();
		// Four flags joined by ";" in this order: enabled, DIY skin, plugin, permission. For
		// example, enabled with a plugin but no skin or permission gives "1;0;1;0".
		StringBuilder cssb = new StringBuilder();
		cs = MusicCloudManager.getInstance().isEnabled() ? 1:0;
		cssb.append(cs).append(";");
		cs = isHaveSkinringDiy ? 1:0;
		cssb.append(cs).append(";");
		cs = hasPlugin ? 1:0;
		cssb.append(cs).append(";");
		cs = isHavePermission ? 1:0;
		cssb.append(cs);
		mKeyValueList.put("cs", cssb.toString());
		StringBuilder sb = new StringBuilder();
		// Skin names are joined with commas and the trailing comma is removed. With no DIY skin,
		// svar4 is an empty string.
		if(isHaveSkinringDiy){
			for (String sName : MusicCloudManager.getInstance().getDiySkinNames()) {
				sb.append(sName).append(",");
			}
			if(sb.length() > 1){
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		mKeyValueList.put("svar4", sb.toString());
		// "ds" is added only when hasPlugin is true. It lists, joined by commas, the names of the
		// playlists from the DAO query that MusicCloudManager contains.
		if(hasPlugin){
			StringBuilder ds = new StringBuilder();
			List<Playlist> purchasedPlaylist = KGPlayListDao.getPlaylists(2, true, 0);
			if (CollectionUtils.isNotEmpty(purchasedPlaylist)) {
				for (Playlist playList : purchasedPlaylist) {
					if(MusicCloudManager.getInstance().containsPlaylist(playList.getPlaylistId())){
						ds.append(playList.getPlaylistName()).append(",");
					}
				}
				if (ds.length() > 1)
					ds.deleteCharAt(ds.length() - 1);
			}
			mKeyValueList.put("ds", ds.toString());
		}

		String diySkin = SkinUtil.getCurrentSkin();
		String skinType = SkinUtil.getSkinType(diySkin);
		// Skin type "0" gets the built-in skin name appended and "-1" gets the custom skin name;
		// any other type is sent on its own.
		if("0".equals(skinType)){
			skinType += ","+SkinUtil.getBuiltInSkinName(diySkin);
		}else if("-1".equals(skinType)){
			skinType += ","+SkinUtil.getCustomSkinName(diySkin);
		}
		String collectedSkin = SkinUtil.getCollectedSkins();
		int count = 0;
		// If the collected-skins JSON does not parse, the count stays 0.
		if(!TextUtils.isEmpty(collectedSkin)){
			try {
				count = new JSONArray(collectedSkin).length();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The value is the type, an optional name and the collected count, for example "0,name,3".
		mKeyValueList.put("ivar2", skinType + "," + count);
		boolean login = AccountUtil.isLogin();
		StringBuilder sf = new StringBuilder();
		// The ternary appends "1:" for a logged-in user, followed by a day code, and just "0"
		// otherwise. For example, logged in with 180 days gives "1:3".
		sf.append(login ? 1 + ":" :0);
		if(login){
			 // playable-days setting to code: 90 -> 2, 180 -> 3, negative -> 4, otherwise 1
			 int canPlayDays = SettingsStore.getInstance().getCanPlayDays();
			 // Starting at 1 also covers 30 days and any other positive value.
			 int day = 1 ;
			 if(canPlayDays == 30){
				 day = 1;
			 }else if(canPlayDays == 90){
				 day = 2;
			 }else if(canPlayDays == 180){
				 day = 3;
			 }
			 else if (canPlayDays < 0) {
				day = 4;
			}
			sf.append(day);
		}
		mKeyValueList.put("svar3", sf.toString());
		if(LogUtils.isDebug){
			LogUtils.info("PanBC", "Startup");
		}
	}

	/**
	 * The checks run in order. Either of the first two actions wins even when isPlugin is set,
	 * then the plugin flag, then the push action. Anything else, including null, keeps the default
	 * label.
	 */
	private String getFromType(String from){
		if(LogUtils.isDebug){
			LogUtils.debug("test", "from : " + from);
		}
		String fromType = "手动";
		if ("com.zaltatro.android.action.search_from_xf".equals(from)
				|| "com.zaltatro.android.action.invoke_for_subapp".equals(from)){
			fromType = "自动";
		}
		else if (isPlugin){
			fromType = "小插件";
		}else if("com.zaltatro.android.action.invoke_for_message_push".equals(from)){
			fromType = "推送";
		}
		return fromType;
	}
	
	
}
