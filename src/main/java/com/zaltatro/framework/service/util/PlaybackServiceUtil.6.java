package com.zaltatro.framework.service.util;
import android.os.Bundle;
import android.os.RemoteException;

import com.zaltatro.android.app.eq.audiopolicy.AudioPolicyCallback;
import com.zaltatro.android.app.eq.audiopolicy.PolicyEntity;
import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.module.dlna.SSDPSearchInfo;
import com.zaltatro.common.musicfees.MusicFeesDispatcher;
import com.zaltatro.common.musicfees.PlaybackCallback;
import com.zaltatro.common.network.state.NetworkChecker;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.mode.PlayMode;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.Preconditions;
import com.zaltatro.framework.musicfees.util.MusicFeesUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;
import com.zaltatro.framework.netmusic.bills.entity.SingerAlbum;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.framework.statistics.error.ErrorReporter;
import com.zaltatro.framework.statistics.utils.FeesStatistics;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static facade over the playback service. Nearly every call first checks that the service is
 * bound, reports IPC failures to ErrorReporter instead of throwing, and falls back to a default
 * value such as false, 0, "", -1 or null. Callers cannot tell that fallback apart from a real
 * result.
 */
public class PlaybackServiceUtil {
	private static AtomicInteger requestCounter = new AtomicInteger();
	private static String currentPlayId = "";

	/**
	 * 是否播放中
	 * 
	 * @return true表示播放中
	 */
	public static boolean isPlaying2() {
		boolean isPlaying = false;
		if (checkServiceBinded()) {
			try {
				isPlaying = getPlaybackService().isPlaying2();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return isPlaying;
	}

	/**
	 * 设置变速播放速度
	 * 
	 * @param advanceSpeed
	 *            播放速度
	 */
	public static void setSpeed(float advanceSpeed) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setSpeed(advanceSpeed);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 设置是否循环
	 * 
	 * @param repeat
	 */
	public static void setRepeatMode(boolean repeat) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setRepeatMode(repeat);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 立体声调整，表示声场
	 * 
	 * @param reverb
	 * @param lowCut
	 * @param highCut
	 */
	public static void setEffectGains3(float reverb, float lowCut, float highCut) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setEffectGains3(reverb, lowCut, highCut);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 立体声调整，表示声场
	 * 
	 * @param reverb
	 * @param roomSize
	 */
	public static void setEffectGains2(float reverb, float roomSize) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setEffectGains2(reverb, roomSize);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 请求音频策略（耳机、蓝牙、有线标准情景模式）
	 * 
	 * @param netType
	 *            网络类型
	 * @param playTime
	 *            歌曲播放进度 ms
	 * @param encodes
	 *            歌曲编码类型
	 * @param effect
	 *            用户已经设置的效果器
	 * @param callback
	 *            回调接口，获取音乐策略
	 */
	public static void applyAudioPolicy(long netType, long playTime, String encodes, String effect,
			AudioPolicyCallback callback) {
		if (checkServiceBinded()) {
			try {
				// The policy arrives only through callback. When the service is unbound, or the
				// call fails, the callback is never invoked.
				getPlaybackService().applyAudioPolicy(netType, playTime, encodes, effect, callback);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 获取音频策略（耳机、蓝牙、有线标准情景模式）
	 * 
	 * @param netType
	 *            网络类型
	 * @param playTime
	 *            歌曲播放进度 ms
	 * @param encodes
	 *            歌曲编码类型
	 * @param effect
	 *            用户已经设置的效果器
	 * @return 返回策略数据
	 */
	public static PolicyEntity getAudioPolicy(long netType, long playTime, String encodes, String effect)
	{
		if (checkServiceBinded()) {
			try {
				// Synchronous counterpart of applyAudioPolicy; it returns null when unbound or on
				// failure.
				return getPlaybackService().getAudioPolicy(netType, playTime, encodes, effect);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}

		return null;
	}

	/**
	 * 设置效果器是否启用
	 * 
	 * @param enable
	 *            true 为打开
	 */
	public static void setEffectEnabled(boolean enable) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setEffectEnabled(enable);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 用于设置音源位置
	 * 
	 * @param azmith
	 *            音源横坐标
	 * @param elevate
	 *            音源纵坐标
	 * @param distance
	 *            音源距离
	 * @param slot
	 *            音源点的序号
	 */
	public static void setSpeakerPosition(float azmith, float elevate, float distance, int slot) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setSpeakerPosition(azmith, elevate, distance, slot);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 用于设置多个音源位置
	 * 
	 * @param speakerLocations
	 *            要更新的多个音源位置的集合
	 */
	public static void setSpeakerLocations(ViperAREffect.SpeakerLocation[] speakerLocations) {
		if (checkServiceBinded()) {
			try {
				// The locations are converted with ViperAREffect's serializer before being handed
				// to the service.
				getPlaybackService().setSpeakerLocations(ViperAREffect.speakerLocationsSerialize(speakerLocations));
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 传递虚拟音源目标参数 更新虚拟位置到底层
	 * 
	 * @param objs
	 */
	public static int[] updateSpeakerObjects(ViperAREffect.SpeakerObject[] objs) {
		if (checkServiceBinded()) {
			try {
				// Returns null when unbound or when the call fails, so callers must null-check the
				// result array.
				return getPlaybackService().updateSpeakerObjects(ViperAREffect.speakerObjectsSerialize(objs));
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return null;
	}

	/**
	 * 设置EQ参数
	 * 
	 * @param params
	 *            EQ参数数组
	 */

	public static void setEqBands(int[] params) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setEqBands(params);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 获取扬声器的位置坐标
	 * 
	 * @return
	 */
	public static List<ViperAREffect.SpeakElement> getSpeakElementList() {
		if (checkServiceBinded()) {
			try {
				// The service's raw speaker data is converted back into a list here. The method
				// returns null when unbound or on failure, never an empty list.
				return ViperAREffect.bytesToSpeakElementList(getPlaybackService().getSpeakElements());
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return null;
	}

	/**
	 * 设置云端播放为本地播放
	 * 
	 * @return
	 */
	public static boolean switchToLocalPlayer() {
		if (checkServiceBinded()) {
			try {
				// Returns false both when unbound and when the service call fails, as well as when
				// the service itself reports false.
				return getPlaybackService().switchToLocalPlayer();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * 判断是否显示DLNA
	 * 
	 * @return
	 */
	public static boolean isDlnaIconShow() {
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isDlnaIconShow();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		// This log line is reached both when the service is unbound and when the call failed.
		if (LogUtils.DEBUG) {
			LogUtils.debug("zhangsan", "isDlnaIconShow not bind");
		}
		return false;
	}

	/**
	 * Sets the playback volume.
	 */
	public static void setVolume(float v) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setVolume(v);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
	}

	public static void setVolumeBoost(int boost) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setVolumeBoost(boost);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}

	}

	/**
	 * 是否正在使用dlna播放器
	 * 
	 * @return
	 */
	public static boolean isUsingDLNAPlayer() {
		boolean isDlnaActive = false;
		if (checkServiceBinded()) {
			// Reads only the locally cached player type, and only when the service is bound; an
			// unbound service gives false.
			isDlnaActive = isDlnaPlayerActive(true);
		}
		return isDlnaActive;
	}

	/**
	 * 远程播放器是否激活，非播放状态。
	 * 
	 * @param local
	 *            true 仅仅检查本地缓存的状态，false 通过播放服务查询
	 */
	public static boolean isDlnaPlayerActive(boolean local) {
		boolean isDlnaActive = false;
		// With local true, only the player type cached in PlayerTypeHolder is read, with no
		// service call. With local false, the service is queried directly without a binding check.
		// Any failure there is reported and the method returns false.
		if (local) {
			int playerType = PlayerTypeHolder.getInstance().getPlayerType();
			boolean isUsingDLNAPlayer;
			isUsingDLNAPlayer = PlayerTypeHolder.getInstance().isDlnaPlayer(playerType);
			isDlnaActive = isUsingDLNAPlayer;
		} else {
			try {
				return getPlaybackService().isUsingDLNAPlayer();
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
		return isDlnaActive;

	}

	/**
	 * 设置DLNA音量
	 * 
	 * @param volume
	 */
	public static void setDLNAVolume(int volume) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setDLNAVolume(volume);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 获取DLNA音量
	 * 
	 */
	public static int getDLNAVolume() {
		if (checkServiceBinded()) {
			try {
				// A fallback of 0 is indistinguishable from a real volume of 0.
				return getPlaybackService().getDLNAVolume();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return 0;
	}

	/**
	 * 设置DLNA平衡值
	 * 
	 * @param balance
	 */
	public static void setDLNAVolumeBalance(int balance) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setDLNAVolumeBalance(balance);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 获取Dlna播放器名字
	 * 
	 * @return
	 */
	public static String getDLNAPlayerName() {
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().getDLNAPlayerName();
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
		// Returns an empty string, not null, when unbound or on failure; getDLNAPlayerUUid and
		// configKugouDevice follow the same rule.
		return "";
	}

	/**
	 * 获取使用的远程播放设备
	 * 
	 * @return
	 */
	public static SSDPSearchInfo getUsingDevice() {
		if (checkServiceBinded()) {
			try {
				// Returns null when there is no binding or the call fails.
				return getPlaybackService().getUsingDevice();
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
		return null;
	}

	/**
	 * 获取远程播放器UUid
	 * 
	 * @return 远程播放器Uuid
	 */
	public static String getDLNAPlayerUUid() {
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().getDLNAPlayerUUid();
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
		return "";
	}

	public static String configKugouDevice(String pin, String web, String activity) {
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().configKugouDevice(pin, web, activity);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return "";
	}

	/**
	 * 
	 * @param path
	 *            远程播放器的路径
	 * @return
	 */
	public static boolean findAndSwitchToDlnaPlayer(String path) {
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().findAndSwitchToDlnaPlayer(path);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	public static boolean isUserDecodePlayer() {
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isUserDecodePlayer();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * 清除DLNA搜索的设备列表
	 */
	public static void clearSearchInfo() {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().clearSearchInfo();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	public static void updateHashValueInPlayQueue(long songId, String fileHash, String hash320) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateHashValueInPlayQueue(songId, fileHash, hash320);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
	}

	public static void updateKGFileInQueue(KGFile file, boolean autoplay) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateKGFileInQueue(file, autoplay);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}

	}

	public static void updateMvHashInPlayQueue(String fileHash, String alsoSame320FileHash) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateMvHashInPlayQueue(fileHash, alsoSame320FileHash);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
	}

	public static void updateCurAlbumId(String albumId, String aulbumImg, int art) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateCurAlbumId(albumId, aulbumImg, art);
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	public static void updateInnerKGFile(KGFile file) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().updateInnerKGFile(file);
			} catch (IpcServiceException | RemoteException e1) {
				ErrorReporter.getInstance().report(e1);
			}
		}
	}

	/**
	 * MV代理是否可用
	 * 
	 * @return
	 */

	public static boolean isMVProxyValid() {
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isMVProxyValid();
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	public static KGMusicWrapper getCurrentWrapper() {
		if (checkServiceBinded()) {
			try {
				// The index and the queue come from two separate service calls. The index is
				// therefore bounds-checked against the queue actually fetched; an empty queue or a
				// negative index yields null.
				int curIdx = getPlaybackService().getCurrentIndex();
				KGMusicWrapper[] mQueue;
				if ((mQueue = getQueueWrapper()) != null && mQueue.length > 0 && curIdx >= 0 && curIdx < mQueue.length) {
					return mQueue[curIdx];
				}
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return null;
	}

	public static KGMusicWrapper getNextWrapper() {
		if (checkServiceBinded()) {
			try {
				// Same two-call pattern as getCurrentWrapper. IndexOutOfBoundsException is also
				// caught here, so a failure while reading the queue is reported and null is
				// returned.
				int nextIdx = getPlaybackService().getNextIndex();
				KGMusicWrapper[] mQueue;
				if ((mQueue = getQueueWrapper()) != null && mQueue.length > 0 && nextIdx < mQueue.length && nextIdx >= 0) {
					return mQueue[nextIdx];
				}
			} catch (IpcServiceException | RemoteException e) {
				ErrorReporter.getInstance().report(e);
			} catch (IndexOutOfBoundsException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return null;
	}

	/**
	 * 得到播放位置。如果是随机播放,从0-@listSize的随机序列 ,其他播放模式得到0
	 * 
	 * @param listSize
	 * @return
	 */
	public static int getPlayPosition(int listSize) {
		// The condition passed here is listSize < 0. A listSize of 0 therefore still reaches the
		// random branch, where the result truncates to 0.
		Preconditions.check("播放列表不能为空！", (listSize < 0));
		// In RANDOM mode the result is uniform over 0..listSize-1; for example, listSize 10 gives
		// 0 to 9, since Math.random() is below 1. Every other mode always starts at 0.
		if (PlaybackServiceUtil.getPlayMode() == PlayMode.RANDOM) {
			return (int) (Math.random() * listSize);
		} else {
			return 0;
		}
	}

	/**
	 * 歌曲鉴权后播放
	 */
	public static boolean startSongsFees(Initiator initiator, KGSong[] songsToFree, Bundle feesBund, boolean dlnaYunPlayerFlag, PlaybackCallback callback) {
		// The fee statistics start is recorded before dispatch, even if the dispatcher then
		// returns false.
		FeesStatistics.onStart();
		return MusicFeesDispatcher.startSongsFees(initiator, songsToFree, feesBund, dlnaYunPlayerFlag, callback);
	}

	public static boolean startSongFees(KGSong oriSong, PlaybackCallback callback, boolean isRecord) {
		// Returns false whether or not the fee flow was started. Without a network, only the
		// unavailable prompt is shown and the dispatcher is never called.
		if (NetworkChecker.isAvailable()) {
			MusicFeesDispatcher.startSongFees(oriSong, callback, isRecord);
		} else {
			NetworkChecker.showUnavailable(1007);
		}

		return false;
	}

	public static boolean startSongFileFees(KGSong kgSong, KGFile kgFile, PlaybackCallback callback, boolean isRecord) {
		// Same as startSongFees: the return value is always false, and offline only the
		// unavailable prompt is shown.
		if (NetworkChecker.isAvailable()) {
			MusicFeesDispatcher.startSongFileFees(kgSong, kgFile, callback, isRecord);
		} else {
			NetworkChecker.showUnavailable(1007);
		}

		return false;
	}

	public static boolean startMusicFeesRingtoneV2(KGSong kgSong, KGFile kgFile, PlaybackCallback callback) {
		// Ringtone fees go through the song-file flow with isRecord fixed to false.
		return startSongFileFees(kgSong, kgFile, callback, false);
	}

	public static boolean startDownloadTask(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback) {
		boolean result = false;

		// The change_down check comes first, so a type 1 task with that action never reaches the
		// fee check. Only a task that is not type 1, or whose fee parameters pass
		// MusicFeesUtil.check, downloads directly.
		if (task.getType() == 1 && "change_down".equalsIgnoreCase(task.getAction())) {
			MusicFeesDispatcher.startChangeDownload(initiator, task, callback, false);
		} else if (task.getType() == 1 && !MusicFeesUtil.check(task.getFeeParam())) {
			MusicFeesDispatcher.startDownloadFees(initiator, task, info, callback);
		} else {
			result = handleDownloadTask(initiator, task, info, callback);
		}
		// The fee branches leave result false, and handleDownloadTask also always returns false.
		// This method therefore always returns false.
		return result;
	}

	public static boolean startDownloadTaskWithFlag(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback, boolean isDlnaMode) {
		boolean result = false;

		// Same routing as startDownloadTask, with isDlnaMode passed through to whichever
		// dispatcher call is taken; it also always returns false.
		if (task.getType() == 1 && "change_down".equalsIgnoreCase(task.getAction())) {
			MusicFeesDispatcher.startChangeDownload(initiator, task, callback, isDlnaMode);
		} else if (task.getType() == 1 && !MusicFeesUtil.check(task.getFeeParam())) {
			MusicFeesDispatcher.startDownloadFees(initiator, task, info, callback, isDlnaMode);
		} else {
			result = handleDownloadTaskWithFlag(initiator, task, info, callback, isDlnaMode);
		}
		return result;
	}

	public static boolean handleDownloadTask(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback) {
		MusicFeesDispatcher.startDownload(initiator, task, info, callback);
		return false;
	}

	public static boolean handleDownloadTaskWithFlag(Initiator initiator, DownloadTask task, KGDownloadingInfo info, PlaybackCallback callback, boolean isDlnaMode) {
		MusicFeesDispatcher.startDownload(initiator, task, info, callback, isDlnaMode);
		return false;
	}

	public static boolean startCloudSongsFees(Initiator initiator, KGSong[] playSongs, final CloudMusicModel cloudModel, Playlist playlist, PlaybackCallback callback) {
		return MusicFeesDispatcher.startCloudSongsFees(initiator, playSongs, cloudModel, playlist, callback);
	}

	public static boolean startAlbumFeesBuy(SingerAlbum[] list, PlaybackCallback callback) {
		// Despite its name, isBinded is true only when the service is bound and list is non-null,
		// meaning a purchase was actually started.
		boolean isBinded = false;
		if (checkServiceBinded()) {
			if (list != null) {
				// A fresh random id is created per request. The albums are registered under it
				// before the purchase starts with that same id.
				String requestId = UUID.randomUUID().toString();
				MusicFeesDispatcher.registerAlbums(requestId, list);
				MusicFeesDispatcher.startAlbumFeesBuy(requestId, list, callback);
				isBinded = true;
			}
		}
		return isBinded;
	}

	private static String enqueueMusicFeesPlaybackData(KGMusicWrapper[] wrappers) {
		return MusicFeesDispatcher.enqueuePlaybackData(wrappers);
	}

	public static void startRunnerRadioService(boolean isNewRunService, int stepCount) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().startRunnerRadioService(isNewRunService, stepCount);
				if (LogUtils.DEBUG) {
					LogUtils.info("wangwu bpm", "startRunnerRadioService 前台成功调用");
				}
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	public static void startRunnerRadioService() {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().startRunnerRadioService();
				if (LogUtils.DEBUG) {
					LogUtils.info("wangwu bpm", "startRunnerRadioService 前台成功调用");
				}
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 暂停跑步电台服务
	 * 
	 * @param b
	 */
	@Deprecated
	public static void pauseRunnerRadioService(boolean b) {
		if (LogUtils.DEBUG) {
			LogUtils.info("wangwu bpm", "pauseRunnerRadioService");
		}
		if (checkServiceBinded()) {
			try {
				getPlaybackService().pauseRunnerRadioService(b);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 停止跑步电台服务
	 */
	@Deprecated
	public static void stopRunnerRadioService() {
		if (LogUtils.isEnabled()) {
			LogUtils.info("lisi", "跑步模式PlaybackServiceUtil.stopRunnerRadioService");
		}
		if (checkServiceBinded()) {
			try {
				getPlaybackService().stopRunnerRadioService();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 打开跑步模式
	 */
	public static void startRun() {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().startRun();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 暂停跑步模式
	 * 
	 * @param b
	 */
	public static void setPauseRun(boolean b) {
		if (checkServiceBinded()) {
			try {
				getPlaybackService().setPauseRun(b);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * 关闭跑步模式
	 */
	public static void stopRun() {
		if (LogUtils.isEnabled()) {
			LogUtils.info("lisi", "跑步模式PlaybackServiceUtil.stopRun");
		}
		if (checkServiceBinded()) {
			try {
				getPlaybackService().stopRun();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}

	/**
	 * Check if Run Mode is Started.
	 * 
	 * @return
	 */
	public static boolean isRunnerRunning() {
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isRunnerRunning();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * 是否处于跑步模式
	 * 
	 * @return
	 */
	public static boolean isRuningMode() {
		if (LogUtils.isEnabled()) {
		}
		if (checkServiceBinded()) {
			try {
				return getPlaybackService().isRuningMode();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return false;
	}

	/**
	 * 设置是否手动设置步频
	 */
	public static void setRunnerManualBpm(boolean b) {
		// There are no braces here, so the if governs the whole try statement. The same shape is
		// used by the following runner methods.
		if (checkServiceBinded())
			try {
				getPlaybackService().setRunnerManualBpm(b);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}

	}

	/**
	 * Only used for Debug Only
	 * 
	 * @return
	 */
	public static int[] getRunnerDebugArgs() {
		if (checkServiceBinded())
			try {
				return getPlaybackService().getRunnerDebugArgs();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		return null;
	}

	/**
	 * 获取RunnerService里面实时的bpm
	 * 
	 * @return
	 */
	public static int runnerGetCurrentBPM() {
		if (checkServiceBinded())
			try {
				return getPlaybackService().runnerGetCurrentBPM();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		// A result of -1 marks "no value" here, while the average-BPM getters fall back to 0.
		return -1;
	}

	/**
	 * 获取RunnerService里面平均bpm
	 * 
	 * @return
	 */
	public static int getAllAverageBpm() {
		if (checkServiceBinded())
			try {
				return getPlaybackService().getAllAverageBpm();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		return 0;
	}

	/**
	 * 获取RunnerService里面对应时间段平均bpm
	 * 
	 * @return
	 */
	public static int getAverageBpm(int time) {
		if (checkServiceBinded())
			try {
				return getPlaybackService().getAverageBpm(time);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		return 0;
	}

	/**
	 * 获取RunnerService里面总的耗时
	 * 
	 * @return
	 */
	public static long runnerGetUsedTime() {
		if (checkServiceBinded())
			try {
				return getPlaybackService().runnerGetUsedTime();
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
		// As with runnerGetCurrentBPM, -1 is returned when unbound or on failure.
		return -1;
	}

	public static void playRunningRadioVoice(String[] list) {
		if (checkServiceBinded())
			try {
				getPlaybackService().playRunningRadioVoice(list);
			} catch (Exception e) {
				ErrorReporter.getInstance().report(e);
			}
	}
}
