package com.zaltatro.framework.service.util;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGMusicForUI;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.musiccloud.bean.MusicCloudFile;
import com.zaltatro.android.wrapper.WrapperPreparer;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.BroadcastHelper;
import com.zaltatro.common.environment.KGEnvironment;
import com.zaltatro.common.errors.PlaybackException;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.musicfees.ListenTraceModel;
import com.zaltatro.common.player.control.PlayerManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.mode.PlayMode;
import com.zaltatro.common.playfees.MusicFeesDispatcher;
import com.zaltatro.common.playfees.PlaybackCallback;
import com.zaltatro.common.prefs.ConfigManager;
import com.zaltatro.common.tracker.PlayStatsTracker;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UiWorker;
import com.zaltatro.framework.service.KGMusicWrapperFactory;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.fm.KGFmPlaybackServiceUtil;
import com.zaltatro.framework.service.ipc.core.IpcRegistry;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.framework.setting.prefs.PlaybackSettings;
import com.zaltatro.framework.statistics.error.ErrorReporter;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PlaybackServiceUtil {

	private static AtomicInteger atomicInteger = new AtomicInteger();

	/** 当前播放列表的来源 id */
	private static int mCurrSongListId = -1;
	
	public static volatile boolean active = false;
	
	/** 播放id */
	private static String mCurrID = "";
	
	/** 歌单播放参数 */
	private static long SongListParam = -1;
	
	/**
	 * 播放歌曲列表
	 */
	private static void playSongsInternal(Context context, KGSong[] songs, int position, int queueMode, int playMode, long id, boolean showFee, Initiator initiator, PlaybackCallback listener, boolean showMessage) {
		KGMusicWrapper[] musics = KGMusicWrapperFactory.wrapSongs(songs, initiator);
		playWrappersWithFlag(context,musics, position, queueMode, playMode, id, showFee, listener, showMessage);
	}
	
	/**
	 * 播放文件列表
	 */
	public static void playFiles(Context context, KGFile[] files, int position, long id, Initiator initiator, PlaybackCallback listener) {
		KGMusicWrapper[] list = KGMusicWrapperFactory.wrapFiles(files, initiator);
		// Files and music lists use queue mode 1 with play type 0. The song and channel paths use
		// play type 1.
		playAll(context, list, position, 1, 0, id, false, listener);
	}
	
	public static void playFilesWithFlag(Context context, KGFile[] files, int position, long id, Initiator initiator,PlaybackCallback listener, boolean showMessage) {
		KGMusicWrapper[] list = KGMusicWrapperFactory.wrapFiles(files, initiator);
		playWrappersWithFlag(context, list, position, 1, 0, id, false, listener, showMessage);
	}
	
	/**
	 * 播放歌曲列表
	 */
	public static void playMusics(Context context, KGMusic[] musics, int position, long id, Initiator initiator, PlaybackCallback listener) {
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playAll(context, music, position, 1, 0, id, false, listener);
	}
	
	public static void playMusicsWithFlag(Context context, KGMusic[] musics, int position, long id, Initiator initiator, PlaybackCallback listener, boolean showMessage) {
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playWrappersWithFlag(context, music, position, 1, 0, id, false, listener, showMessage);
	}
	
	/**
	 * 播放歌曲列表
	 */
	public static void playMusicList(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener) {
		// Copies into an array because the factory takes arrays. A null list throws here.
		KGMusic[] musics = new KGMusic[musicList.size()];
		for (int i = 0; i < musicList.size(); i++) {
			musics[i] = musicList.get(i);
		}
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playAll(context, music, position, 1, 0, id, false, listener);
	}
	
	/**
	 * 播放歌曲列表
	 */
	public static void playMusicListWithFlag(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener, boolean showMessage) {
		KGMusic[] musics = new KGMusic[musicList.size()];
		for (int i = 0; i < musicList.size(); i++) {
			musics[i] = musicList.get(i);
		}
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playWrappersWithFlag(context, music, position, 1, 0, id, false, listener, showMessage);
	}
	
	/**
	 * Updates the song list id and parameter but leaves mCurrID unchanged, unlike the InSongList
	 * variants. The trace model is passed through to dispatch.
	 */
	public static void playMusicListTraced(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener, long songListParam, int currSongListId, ListenTraceModel model) {
		mCurrSongListId = currSongListId;
		SongListParam = songListParam;
		KGMusic[] musics = new KGMusic[musicList.size()];
		musicList.toArray(musics);
		KGMusicWrapper[] music = KGMusicWrapperFactory.wrapMusics(musics, initiator);
		playWrapperQueue(context, music, position, 1, 0, id, false, false, listener, true, false, model);
	}
	
	/**
	 * 播放歌曲列表
	 */
	public static void playWrappersTraced(Context context, KGMusicWrapper[] list, int position, 
			PlaybackCallback listener, ListenTraceModel model) {
		// -3 is neither 0 nor -2, so it is saved as the list id.
		playWrapperQueue(context, list, position, 1, 0, 
				-3L, false, false, listener, true, false, model);
	}
	
	/**
	 * 播放音乐列表到歌单内
	 * @param musicList 音乐列表
	 * @param position 位置
	 * @param id ID
	 * @param initiator 启动者
	 * @param listener 播放回调接口
	 * @param songListParam 歌单播放参数
	 * @param currSongListId 列表来源 id
	 */
	public static void playMusicListInSongList(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener, long songListParam,int currSongListId) {
		// These statics are set before playback is queued and are shared by every caller without
		// locking.
		mCurrSongListId = currSongListId;
		// mCurrID comes from the first item only when the list is non-empty. Otherwise the
		// previous play id stays.
		if (musicList != null && musicList.size() > 0) {
			mCurrID = musicList.get(0).getPlayId();
		}
		SongListParam = songListParam;
		playMusicList(context, musicList, position, id, initiator, listener);		
	}
	
	public static void playMusicListInSongListWithFlag(Context context, List<? extends KGMusic> musicList, int position, long id, Initiator initiator, PlaybackCallback listener, long songListParam,int currSongListId, boolean showMessage) {
		mCurrSongListId = currSongListId;
		if (musicList != null && musicList.size() > 0) {
			mCurrID = musicList.get(0).getPlayId();
		}
		SongListParam = songListParam;
		playMusicListWithFlag(context, musicList, position, id, initiator, listener, showMessage);
	}
	
	/**
	 * 播放歌曲列表到歌单内
	 * @param songs 音乐对象数组
	 * @param position 位置
	 * @param id ID
	 * @param initiator 启动者
	 * @param listener 播放回调接口
	 * @param songListParam 歌单播放参数
	 * @param currSongListId 列表来源 id
	 */
	public static void playSongsInSongList(Context context, KGSong[] songs, int position, long id,
			Initiator initiator, PlaybackCallback listener, long songListParam,
			int currSongListId) {
		mCurrSongListId = currSongListId;
		if (songs != null && songs.length > 0) {
			mCurrID = songs[0].getPlayId();
		}
		SongListParam = songListParam;
		playSongsDefault(context, songs, position, id, initiator, listener);
	}
	
	/**
	 * 播放歌曲列表
	 */
	private static void playAll(Context context, KGMusicWrapper[] list, int position, int queueMode, int playMode, long id, boolean showFee, PlaybackCallback listener) {
	    playAll(context,list,position,queueMode,playMode,id,showFee,false, listener,true);
    }

	
	private static void playWrappersWithFlag(Context context, KGMusicWrapper[] list, int position, int queueMode, int playMode, long id, boolean showFee, PlaybackCallback listener, boolean showMessage) {
        playWrappersWithAllOptions(context,list,position,queueMode,playMode,id,showFee,false, listener, true, showMessage);
    }
	
	private static void playAll(Context context, KGMusicWrapper[] list, int position, int queueMode, int playMode, long id, boolean showFee, boolean channelFlag, PlaybackCallback listener,boolean isFee) {
		playWrappersWithAllOptions(context, list, position, queueMode, playMode, id, showFee, channelFlag, listener, isFee, false);
	}
	
	private static void playWrappersWithAllOptions(Context context, KGMusicWrapper[] list, int position, int queueMode, int playMode, long id, boolean showFee, boolean channelFlag, PlaybackCallback listener,boolean isFee, boolean showMessage) {
	    playWrapperQueue( context, list,  position,  queueMode,  playMode,  id,  showFee, channelFlag, listener,isFee,showMessage,null);
	}

	public static void playWrapperQueue(final Context context, final KGMusicWrapper[] list, final int position, final int queueMode, final int playMode, final long id, final boolean showFee, final boolean channelFlag, final PlaybackCallback listener, final boolean isFee, final boolean showMessage, final ListenTraceModel model) {

	    // Marked before any validation, so calls rejected below still record a play start.
	    PlayStatsTracker.markPlayStart();
        
        // A null or empty list, or a null context, resets the player and stops here. The message
        // and report need a context, so a null context resets silently.
        if (list == null || list.length == 0 || context == null) {
            if (context != null) {
                KGCommonApplication.showMsg(context.getString(R.string.emptyplaylist));
                ExceptionReporter.getInstance().reportCodeWithValue(11568888, 1);
            }
            
            PlayerManager.getInstance().reset();
            
            return;
        }
        
        // Work is only handed to the service while this IPC connection is up; otherwise the player
        // is reset and the call returns with nothing queued.
        if (!IpcRegistry.isConnected("@2:@manual:PlaybackManager")) {
            PlayerManager.getInstance().reset();
            
            ExceptionReporter.getInstance().reportCode(11359242);
            
            return;
        }
        
        WrapperPreparer.prepare(list);
        
        PlaybackLogger.log("PlaybackServiceUtil", "playAll: " + list.length);
        
        // Stored on the calling thread before the task is posted, so the value is already set when
        // the queued task reads the flag.
        KGEnvironment.getInstance().setValue(10074, channelFlag);
        
        UiWorker.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                // The class lock serializes queue replacements that reach this worker, so two of
                // them never interleave their mode reads and writes.
                synchronized (PlaybackServiceUtil.class) {

                    try {

                    	// Read before setQueuePlayType below. The entered and exited checks
                    	// compare this old value with the new playMode, so moving the read later
                    	// would hide every transition.
                    	int lastPlayMode = getService().getQueuePlayType();

                    	// Receives the queue currently held by the service together with the new
                    	// list, before either mode is changed.
                    	PlayerManager.getInstance().onQueueReplaced(lastPlayMode, getQueueWrapper(), playMode, list, channelFlag, model);

                    	// 播放类型切换时通知服务
                    	if (playMode == 1) {
                    		// Entering play type 1 from another type resets the player first, then
                    		// tells the service, then broadcasts. Staying in type 1 does none of
                    		// this.
                    		if (lastPlayMode != 1) {
                    			resetPlayerSafely();
                    			getService().onPlayTypeEntered();
                    			BroadcastHelper.send(new Intent("com.zaltatro.android.music.playmodechanged"));
                    		}
                    	} else {
                    		if (lastPlayMode == 1) {
                    			getService().onPlayTypeExited();
                    		}
                    	}

                    	long startTime = System.currentTimeMillis();
                    	String str = DeviceUtils.toQueueString(list, 20);
                    	ConfigManager.getInstance().setQueueString(str);
                    	
                    	if (LogUtils.isDebug)LogUtils.debug("morgan", "" + (System.currentTimeMillis() - startTime));

                    	// 0 and -2 are never saved as the list id. -3 from playWrappersTraced and
                    	// -1 are saved.
                    	if (id != 0 && id != -2) {
                    		PlaybackSettings.getInstance().saveListId(id);
                    	}
                    	// Both modes are written before dispatch, so the dispatcher runs against
                    	// the new queue settings.
                    	getService().setQueueMode(queueMode);
                    	getService().setQueuePlayType(playMode);
                    	MusicFeesDispatcher.dispatchPlay(list, position, showFee, listener, isFee, showMessage, -1, model, channelFlag);
                    } catch (IpcServiceException e) {
                    	ErrorReporter.getInstance().report(e);
                    	e.printStackTrace();
						PlaybackLogger.logError("PlaybackServiceUtil", "playAll err", e);
                	} catch (RemoteException e) {
                	    ErrorReporter.getInstance().report(e);
                	    e.printStackTrace();
						PlaybackLogger.logError("PlaybackServiceUtil", "playAll err", e);
					}
				}
			}
		});
	}
	
	/**
	 * 播放歌曲列表，顺序
	 */
	public static void playSongsAtStart(Context context, KGSong[] songs, long id, Initiator initiator, PlaybackCallback listener) {
		playSongsFromPosition(context, songs, 0, id, initiator, listener);
	}
	
	/**
	 * 播放歌曲列表，顺序
	 */
	public static void playSongsAtStartWithFlag(Context context, KGSong[] songs, long id, Initiator initiator, PlaybackCallback listener, boolean showMessage) {
		playSongsFrom(context, songs, 0, id, initiator, listener, showMessage);
	}
	
	
	/**
	 * 播放歌曲列表指定index
	 */
	public static void playSongsAtIndex(Context context, KGSong[] songs, int position, int playMode, long id, Initiator initiator, PlaybackCallback listener) {
		// Does nothing when the service is unbound. A failed applyPlayMode is reported, but
		// playback still starts.
		if (checkServiceBinded()) {
			try {
				getService().applyPlayMode(playMode);
			} catch (IpcServiceException e) {
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
			
			playSongsFrom(context, songs, position, id, initiator, listener, true);
		}
	}
	
	/**
	 * 播放播放列表内歌曲列表指定index
	 */
	public static void playWrappersAtIndex(Context context, KGMusicWrapper[] kgMusicWrappers, int position, int playMode, long id, PlaybackCallback listener, boolean showMessage) {
		if (checkServiceBinded()) {
			try {
				getService().applyPlayMode(playMode);
			} catch (IpcServiceException e) {
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
			// The play mode applied above is separate from the queue play type 1 passed here.
			playWrappersWithFlag(context, kgMusicWrappers, position, 1, 1, id, false, listener, showMessage);
		}
	}
	
	private static void playSongsFrom(Context context, KGSong[] songs, int position, long id, Initiator initiator, PlaybackCallback listener, boolean showMessage) {		
		playSongsInternal(context, songs, position, 1, 1, id, false, initiator, listener, showMessage);
	}
	
	private static void playSongsFromPosition(Context context, KGSong[] songs, int position, long id, Initiator initiator, PlaybackCallback listener) {
		playSongsInternal(context, songs, position, 1, 1, id, false, initiator, listener, true);
	}
	
	public static void playChannelMusic(Context context, KGMusicWrapper[] songs, int position, long id, PlaybackCallback listener) {
		playAll(context, songs, position, 1, 1, id, false, listener);
	}
	
    public static void insertSong(Context context, KGSong song, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
        insertSongWithOptions( context,  song,  parseFromLeft, false, initiator, listener);

    }    
    
    public static void insertSongWithOptions(Context context, KGSong song, boolean parseFromLeft, boolean channelFlag, Initiator initiator, PlaybackCallback listener) {
        KGMusicWrapper wrapper = KGMusicWrapperFactory.wrapSong(song, initiator);
        if (wrapper != null) {
            // Only song and music inserts are marked as inserted. insertFile passes its wrapper on
            // unmarked.
            wrapper.setInserted(true);
        }
        
        insertPlay(context, wrapper, parseFromLeft, channelFlag, listener);

    }
    
    public static void insertFile(Context context, KGFile file, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
        insertPlay(context, KGMusicWrapperFactory.wrapFile(file, initiator), parseFromLeft, false, listener);
        
    }
    
    public static void insertMusic(Context context, KGMusic music, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) throws PlaybackException {
        KGMusicWrapper wrapper = KGMusicWrapperFactory.wrapMusic(music, initiator);
        if (wrapper != null) {
            wrapper.setInserted(true);
        }
        insertPlay(context, wrapper, parseFromLeft, false, listener);

    }
    
	private static void insertPlay(Context context, KGMusicWrapper wrapper, boolean parseFromLeft, boolean channelFlag, PlaybackCallback listener) {
		
		// A null wrapper, for example from a null song, shows the empty-list message instead of
		// throwing.
		if (wrapper != null) {
			KGMusicWrapper[] wrappers = {wrapper};
			// Inserting at the right end marks the wrapper for append mode.
			if (!parseFromLeft)
			    wrappers[0].setAppendMode(true);
			// Single inserts pass isFirstTrial false. The array inserts below pass true.
			insertPlay(context,wrappers , parseFromLeft, channelFlag, false, listener);
		} else {
			KGCommonApplication.showMsg("\u4e0d\u80fd\u63d2\u5165\u7a7a\u5217\u8868");
		}
	
	}
	
	public static void insertFiles(Context context, KGFile[] files, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
	    KGMusicWrapper[] list = KGMusicWrapperFactory.wrapFilesForInsert(files, initiator);
        insertPlay(context, list, parseFromLeft,false, true, listener);
	}
	
	public static void insertMusics(Context context, KGMusic[] musics, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
	    KGMusicWrapper[] list = KGMusicWrapperFactory.wrapMusicsForInsert(musics, initiator);
        insertPlay(context, list, parseFromLeft,false, true, listener);
	}
	
	public static void insertSongs(Context context, KGSong[] songs, boolean parseFromLeft, Initiator initiator, PlaybackCallback listener) {
	    KGMusicWrapper[] list = KGMusicWrapperFactory.wrapSongsForInsert(songs, initiator);
        insertPlay(context, list, parseFromLeft,false, true, listener);
	}
	
    /**
     * Checks run in order: empty list, FM player, radio, channel music (skipped when channelFlag
     * is set), kuqun. The first hit shows a message and returns false.
     */
    public static boolean insertPlay(final Context context, final KGMusicWrapper[] list, final boolean parseFromLeft, final boolean channelFlag, final boolean isFirstTrial, final PlaybackCallback listener) {
        if (list == null || list.length <= 0) {
            KGCommonApplication.showMsg("\u4e0d\u80fd\u63d2\u5165\u7a7a\u5217\u8868");
            return false;
        }
        if (KGFmPlaybackServiceUtil.isCurrentUseKGFmPlayer()) {
            KGCommonApplication.showMsg("\u6536\u97f3\u673a\u64ad\u653e\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u63d2\u5165\u6b4c\u66f2");
            return false;
        }
        
        if (isRadioPlaying()) {
            
            KGCommonApplication.showMsg("\u7535\u53f0\u64ad\u653e\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u63d2\u5165\u6b4c\u66f2");
            
            return false;
        }
        
        if (!channelFlag && isPlayChannelMusic()) {
            
            KGCommonApplication.showMsg("\u7535\u53f0\u64ad\u653e\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u63d2\u5165\u6b4c\u66f2");
            
            return false;
        }
        
        if (isKuqunPlaying()) {
            KGCommonApplication.showMsg("\u64ad\u653e\u4e2d\uff0c\u6682\u4e0d\u652f\u6301\u63d2\u5165\u6b4c\u66f2");
            return false;
        }
        WrapperPreparer.prepare(list);
        
        // True means the checks above passed, not that an insert was dispatched. When the service
        // is unbound nothing is queued and true is still returned.
        if (checkServiceBinded()) {
            UiWorker.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    
                    String str = enqueueMusicFeesPlaybackData(list);
                    MusicFeesDispatcher.dispatchInsert(str, parseFromLeft, isFirstTrial,listener);          
                }
                
            });

        }
        
        return true;
    }
	
	/**
	 * Any failure, including an NPE between the two getPlayingWrapper calls, yields false. A
	 * playing wrapper with no file is also false.
	 */
	private static boolean compareSongWithFileId(long fileId) {
		if(checkServiceBinded()) {
			try {
				if (getService().getPlayingWrapper() != null) {
					KGFile f = getService().getPlayingWrapper().getKGFile();
					if (f == null) {
						return false ;
					}
					if (f.getFileId() == fileId) {
						return true;
					}
				}
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IpcServiceException e) {
				LogUtils.error(e);
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				LogUtils.error(e);
				ErrorReporter.getInstance().report(e);
			}
		}
		
		return false;
	}
	
	
	public static boolean isSameTrack(String hash, String displayName, long mixId) {
		return matchesTrack(null, true, hash, displayName, mixId);
	}
	/**
	 * A null wrapper with matchCurrent true means the current service wrapper. With matchCurrent
	 * false a null wrapper never matches. Unbound always gives false.
	 */
	public static boolean matchesTrack(KGMusicWrapper wrapper, boolean matchCurrent,
			String hash, String displayName, long mixId) {
		if (checkServiceBinded()) {
			if (wrapper == null && matchCurrent) {
					wrapper = getCurrentWrapper(true);
			}
			

			if (wrapper == null) {
				return false;
			}
			
			boolean isFile = wrapper.isFile();
			long currentMixId = 0;
			String currentHash = null;
			String currentDisplayName = null;
			
			if (isFile) {
				KGFile f = wrapper.getKGFile();
				if (f != null) {
					currentMixId = f.getMixId();
					currentHash = f.getHash();
				} 
			} else {
				KGMusic m = wrapper.getKGMusic();
				if (m != null) {
					currentMixId = m.getMixId();
					currentHash = m.getHash();
					currentDisplayName = m.getDisplayName();
				} 
			}
			

			// When both mix ids are positive only they decide, so hashes are ignored. Example:
			// mixId 7 against 7 is true even if hashes differ.
			if (mixId > 0 && currentMixId > 0) {
				if (mixId == currentMixId) {
					if (LogUtils.isDebug) LogUtils.info("robin_listItemClick", "isEqual: true, mixId: " + mixId
								+ ", curMixId: " + currentMixId);
					
					return true;
				}
				return false;
			} else if (!(mixId <= 0 && currentMixId <= 0)){
				return false;
			} else {
				// With neither mix id positive the hash decides. An empty hash on either side is
				// never a match.
				if (TextUtils.isEmpty(currentHash) || TextUtils.isEmpty(hash)) {
					return false;
				}

				boolean isEqual = currentHash.equals(hash);
				
				// The display name narrows the match only for non-file wrappers and only when both
				// names are non-empty. It is compared ignoring case.
				if (!isFile && !TextUtils.isEmpty(currentDisplayName) && !TextUtils.isEmpty(displayName)) {
					isEqual = isEqual && currentDisplayName.equalsIgnoreCase(displayName);
				}
				
				if (LogUtils.isDebug) 
					LogUtils.info("robin_listItemClick", "isEqual: " + isEqual
						+ ", curHash: " + currentHash+ ", hash: " + hash 
						+ ", curDisplayName: " + currentDisplayName+ ", displayName: " + displayName);

				
				return isEqual;
			}
		} else {
			return false;
		}
	}
	
	public static boolean comparePlaySongAndInputSong(KGMusicWrapper line) {
		return line == null ? false : isSameTrack(line.getHash(), line.getDisplayName(), line.getMixId());
	}
	public static boolean matchWrapperSong(KGMusicWrapper line) {
		// Matches on the wrapper's source hash, while comparePlaySongAndInputSong uses getHash.
		return line == null ? false : isSameTrack(line.getSourceHash(), line.getDisplayName(), line.getMixId());
	}
	public static boolean comparePlaySongAndInputSong(KGSong s) {
		return s == null ? false : isSameTrack(s.getHash(), s.getDisplayName(), s.getMixId());
	}
	public static boolean matchSong(KGMusicWrapper wrapper, KGSong s) {
		return s == null ? false : matchesTrack(wrapper, false, s.getHash(), s.getDisplayName(), s.getMixId());
	}
	public static boolean comparePlaySongAndInputSong(KGMusicForUI musicForUI) {
		return musicForUI == null ? false : isSameTrack(musicForUI.getHash(), musicForUI.getDisplayName(), musicForUI.getMixId());
	}
	
	public static boolean matchCloudFile( MusicCloudFile musicCloudFile) {
		return musicCloudFile == null ? false : isSameTrack(musicCloudFile.getHash(), musicCloudFile.getDisplayName(), musicCloudFile.getMixId());
	}

	public static boolean comparePlaySongAndInputSong(KGFile kgFile) {
		// Files are matched by file id, not by hash or mix id.
		return kgFile == null ? false : compareSongWithFileId(kgFile.getFileId());
	}
	
	public static boolean comparePlaySongAndInputSong(KGMusic kgMusic) {
		return kgMusic == null ? false : isSameTrack(kgMusic.getHash(), kgMusic.getDisplayName(), kgMusic.getMixId());
	}
	
	/**
	 * Unknown codes and IPC failures fall back to REPEAT_ALL. Unlike the setters, this does not
	 * check that the service is bound first.
	 */
	public static PlayMode getPlayMode() {
		PlayMode ret = PlayMode.REPEAT_ALL;
		try {
			switch (getService().getPlayMode()) {
			case 1:
				ret = PlayMode.REPEAT_ALL;
				break;
			case 2:
				ret = PlayMode.REPEAT_SINGLE;
				break;
			case 3:
				ret = PlayMode.RANDOM;
				break;
			default:
				ret = PlayMode.REPEAT_ALL;
				break;
			}
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);
		}
		return ret;
	}
	
	public static void setPlayMode(int playmode) {
		// The public setter always asks the service to notify.
		setPlayModeInternal(playmode, true);
	}
	
	public static void setPlayModeInternal(int playmode, boolean notity) {
		if (checkServiceBinded()) {
			try {
				getService().setPlayMode(playmode, notity);
			} catch (IpcServiceException e) {
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
	}
	
	/**
	 * -1 is returned when the service is unbound or the IPC call fails.
	 */
	public static int getChannelId() {
		int ret = -1;
		if (checkServiceBinded()) {
			try {
				ret = getService().getChannelId();
			} catch (IpcServiceException e) {
				ErrorReporter.getInstance().report(e);
			} catch (RemoteException e) {
				ErrorReporter.getInstance().report(e);
			}
		}
		return ret;
	}

}
