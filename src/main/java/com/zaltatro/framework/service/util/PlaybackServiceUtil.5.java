package com.zaltatro.framework.service.util;
import android.os.RemoteException;
import com.zaltatro.common.player.syncplayer.PartyProtocol;
import com.zaltatro.common.player.syncplayer.PartyStateListener;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.PlaybackListener;
import com.zaltatro.framework.service.ipc.peripheral.IpcServiceException;
import com.zaltatro.framework.statistics.error.ErrorReporter;
import java.util.concurrent.atomic.AtomicInteger;

/** 
 * Static helpers that forward calls to the bound playback service.
 */
public class PlaybackServiceUtil {

	private static AtomicInteger requestCounter = new AtomicInteger();
	
	private static String currentPlayId = "";
	
	/**
	 * volatile makes a write from one thread visible to reads on other threads without a lock. It
	 * does not make read-then-write sequences atomic.
	 */
	public volatile static boolean active = false; 
	
	public static void setV4AVPFIRS(String key, String value, int type) {
		// The binding is checked before every call so that nothing is sent to an unbound service.
		// Each method then returns its own fallback.
		if (!PlaybackServiceUtil.checkServiceBinded())
			return;
		try {
			PlaybackServiceUtil.getPlaybackService().setV4AVPFIRS(key, value, type);
		} catch (IpcServiceException e) {
			// The exception is reported and swallowed, never rethrown. Callers cannot tell a
			// failed IPC call from a call that was never made because the service was unbound.
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPlaybackParams(final int add, final int edit, final int speexQuality) {
		if (!PlaybackServiceUtil.checkServiceBinded())
			return;
		try {
			PlaybackServiceUtil.getPlaybackService().setPlaybackParams(add, edit, speexQuality);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void deleteList() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().deleteList();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setVIPER3DEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setVIPER3DEnabled(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setRepeatMode2(int mode) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setRepeatMode2(mode);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setHIFIEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setHIFIEnabled(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * false is returned when unbound or on failure, so an unreachable service reads as HIFI
	 * disabled.
	 */
	public static boolean isHIFIEnabled() {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isHIFIEnabled();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setAutoPlay(boolean autoPlay) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setAutoPlay(autoPlay);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static int getEffectLevel(float level) {
		if (!checkServiceBinded()) {
			// -99 is the int fallback shared by these getters. It is returned both when unbound
			// and after a failed call, so a value of -99 returned by the service itself would look
			// the same as a failure.
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getEffectLevel(level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		// This is reached only after one of the two caught exceptions. It must stay the same as
		// the unbound fallback so callers need to check a single value.
		return -99;
	}
	
	public static int getBassLevel(float level) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getBassLevel(level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}

	public static int getTrebleLevel(float level) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getTrebleLevel(level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getReverbLevel(float level) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getReverbLevel(level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	/**
	 * All four arguments are forwarded unchanged. No range check on eq, arg1, arg2 or level
	 * happens here.
	 */
	public static int getEqualizerValue(int eq, int arg1, int arg2, float level) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getEqualizerValue(eq, arg1, arg2, level);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getSoundEffectIndex(int eq) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getSoundEffectIndex(eq);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	/**
	 * false when unbound or on failure, so the equalizer reads as disabled whenever the service
	 * cannot be reached.
	 */
	public static boolean isEqualizerEnabled() {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isEqualizerEnabled();
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setLoopEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setLoopEnabled(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * -99 is returned both when unbound and after a failed lookup, as well as for whatever the
	 * service reports.
	 */
	public static int getFileIndex(String path) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getFileIndex(path);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static void setSkipSilence(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setSkipSilence(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static int getPlaylistPosition(int id) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getPlaylistPosition(id);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getTrackState(int id) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getTrackState(id);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getSongLyricState(String hash) {
		if (!checkServiceBinded()) {
			return -99;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getSongLyricState(hash);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return -99;
	}
	
	public static int getMaxVolume() {
		if (!checkServiceBinded()) {
			return -99;
		}
		// The fallback is preloaded into param, so a failed call falls through and returns -99,
		// the same value as the unbound branch.
		int param = -99;
	    try
	    {
	    	param = PlaybackServiceUtil.getPlaybackService().getMaxVolume();
	    }  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	    return param;
	}
	
	public static void setNormalizeEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {

			PlaybackServiceUtil.getPlaybackService().setNormalizeEnabled(enabled);
			
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setVolume2(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setVolume2(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setBalance(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setBalance(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setBass(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setBass(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setTreble(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setTreble(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setReverb(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setReverb(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setPreamp(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPreamp(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	public static void setSurround(float f) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setSurround(f);
		} catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		} catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}	
	}
	
	/**
	 * A missing service or a failed call reports no headset connected.
	 */
	public static boolean isHeadsetConnected() {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isHeadsetConnected();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setNoiseReduction(boolean b) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setNoiseReduction(b);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * The arrays are forwarded as given, with no length or null checks here. Any consistency
	 * between lines, times, completes and timeStrings is left to the service.
	 */
	public static void updateSongState(boolean showHighlight, int txtsize, int height, String[] lines, long[] times, boolean[] completes, String[] timeStrings) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().updateSongState(showHighlight, txtsize, height, lines, times, completes, timeStrings);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * Returns null, not an empty array, when unbound or on failure. Callers must check for null
	 * before reading the result.
	 */
	public static String[] getPlaylistNames() {
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getPlaylistNames();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	public static void clearCache() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().clearCache();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * Unbound or failed calls report not recording.
	 */
	public static boolean isRecording() {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isRecording();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void initParty() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			// The log line is written only after the binding check passes, but before the call. It
			// therefore appears even when the call then fails.
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyInit");
			PlaybackServiceUtil.getPlaybackService().initParty();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void requestNotice(int channel) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "requestGetNotice");
			PlaybackServiceUtil.getPlaybackService().requestNotice(channel);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	/**
	 * The listener is registered only while the service is bound. When unbound, the method returns
	 * without registering and without any signal, so the caller must register again after binding
	 * or it will never receive party state events.
	 */
	public static void addPartyStateListener(PartyStateListener listener){
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "addPartyStateListener");
			PlaybackServiceUtil.getPlaybackService().addPartyStateListener(listener);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void releaseParty() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyRelease");
			PlaybackServiceUtil.getPlaybackService().releaseParty();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * Unbound or failed calls report the party as inactive.
	 */
	public static boolean isPartyActive() {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isPartyActive();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void createPartyRoom(long a, String b, String c, long d) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyCreateRoom");
			PlaybackServiceUtil.getPlaybackService().createPartyRoom(a, b, c, d);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void deletePartyRoom() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyDeleteRoom");
			PlaybackServiceUtil.getPlaybackService().deletePartyRoom();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void joinPartyRoom(long a, String b, String c, long d) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyJoinRoom");
			PlaybackServiceUtil.getPlaybackService().joinPartyRoom(a, b, c, d);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void quitPartyRoom() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyQuitRoom");
			PlaybackServiceUtil.getPlaybackService().quitPartyRoom();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void seekPartyTo(long pos) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			// pos is logged before forwarding, so the log shows each requested seek even if the
			// call then fails.
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partySeekTo "+pos);
			PlaybackServiceUtil.getPlaybackService().seekPartyTo(pos);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPartyRoom(long a, String b, String c) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPartyRoom(a, b, c);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void playParty() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyPlay");
			PlaybackServiceUtil.getPlaybackService().playParty();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void pauseParty() {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partyPause");
			PlaybackServiceUtil.getPlaybackService().pauseParty();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPartyClientSite(int a, long b, int c) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			// The log labels the three arguments as channel, clientId and type, in the order a, b,
			// c.
			LogUtils.log("PlaybackServiceUtil::ServiceUtil ", "partySetClientSite channel:"+a+" clientId:"+b+" type:"+c);
			PlaybackServiceUtil.getPlaybackService().setPartyClientSite(a, b, c);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * Returns null when unbound or on failure, so the result must be null-checked.
	 */
	public static long[] getPartyClientIds(int a, int b) {
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getPartyClientIds(a, b);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	/**
	 * Returns null in two cases: when the service is not bound, and when the fetch fails with one
	 * of the two caught exceptions. Any other failure while decoding propagates to the caller.
	 */
	public static PartyProtocol.ClientInfo getPartyClientInfo(int a, int c) {
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			// the service hands back raw client data, decoded here from offset 0
			return PartyProtocol.decode(PlaybackServiceUtil.getPlaybackService().getPartyClientData( a, c), 0);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	public static void setPartyClientAlias(int a, long b, String c) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPartyClientAlias(a, b, c);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setPartyMode(int a) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPartyMode(a);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * Returns null when unbound or on failure. It cannot be told apart from a service that itself
	 * returns null.
	 */
	public static long[] getPartyRoomIds() {
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getPartyRoomIds();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	/**
	 * Returns null when unbound or on failure.
	 */
	public static String[] getRoomMembers(long a) {
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getRoomMembers(a);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	/**
	 * Returns null when unbound or on failure.
	 */
	public static String[] getRoomInfo(long a) {
		if (!checkServiceBinded()) {
			return null;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getRoomInfo(a);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return null;
	}
	
	/**
	 * 0 is returned when unbound and after a failed call. Callers receive no other signal that the
	 * owner lookup did not happen.
	 */
	public static long getRoomOwner(long a) {
		if (!checkServiceBinded()) {
			return 0;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getRoomOwner(a);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return 0;
	}
	
	/**
	 * Unbound or failed calls report this client as not the host.
	 */
	public static boolean isPartyHost() {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isPartyHost();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	/**
	 * Unbound or failed calls report the party as not connected.
	 */
	public static boolean isPartyConnected() {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isPartyConnected();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setMicMuted(boolean muted) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setMicMuted(muted);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setRoomMode(int mode) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setRoomMode(mode);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * Returns 0, not -99, when unbound or on failure. A caller cannot distinguish this from a
	 * genuine position of zero.
	 */
	public static int getCurrentPosition2() {
		if (!checkServiceBinded()) {
			return 0;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getCurrentPosition2();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return 0;
	}
	
	public static void setDownloadOnly(boolean onlyDownload) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setDownloadOnly(onlyDownload);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * Like addPartyStateListener, this is silently skipped when the service is not bound. A
	 * listener set before binding is lost and has to be set again once the service is up.
	 */
	public static void setPlayerListener(PlaybackListener listener) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setPlayerListener(listener);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * When unbound, the sleep time is dropped without notice. Nothing is queued to apply later.
	 */
	public static void setSleepTime(int time) {
		if (!checkServiceBinded()) {return;}
	    try
	    {
	    	PlaybackServiceUtil.getPlaybackService().setSleepTime(time);
	    }  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
        return;
	}
	
	/**
	 * 0 means both "no sleep time reported" and "service unavailable or call failed". The two
	 * cases are not separated.
	 */
	public static int getSleepTime() {
		if (!checkServiceBinded()) {
			return 0;
		}
	    try
	    {
	    	return PlaybackServiceUtil.getPlaybackService().getSleepTime();
	    }  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	    return 0;
	}
	
	public static boolean isMixing(){
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isMixing();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setDolbyEnabled(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setDolbyEnabled(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setSoundBoost(boolean enabled) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setSoundBoost(enabled);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	public static void setSoundBoostMode(int mode) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setSoundBoostMode(mode);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * 0 is returned when unbound or on failure. A real buffer size of 0 reads the same.
	 */
	public static int getBufferSize() {
		if (!checkServiceBinded()) {
			return 0;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().getBufferSize();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return 0;
	}
	
	public static boolean isBuffering2() {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().isBuffering2();
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
	public static void setAutoNext(boolean autoNext) {
		if (!checkServiceBinded()) {
			return;
		}
		try {
			PlaybackServiceUtil.getPlaybackService().setAutoNext(autoNext);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
	}
	
	/**
	 * false covers three outcomes: the service returned false, the service is unbound, or the call
	 * failed. The result alone does not tell which.
	 */
	public static boolean toggleKaraoke(boolean b) {
		if (!checkServiceBinded()) {
			return false;
		}
		try {
			return PlaybackServiceUtil.getPlaybackService().toggleKaraoke(b);
		}  catch (IpcServiceException e) {
			ErrorReporter.getInstance().report(e);			
		}  catch (RemoteException e) {
			ErrorReporter.getInstance().report(e);			
		}
		return false;
	}
	
}
