/*
 * Wraps a PlatformSession created from an app id and a Context. Calls that report outcomes take a
 * ShareHandler and pass its ShareCallback, so results reach the handler's abstract methods. The
 * SDK loader runs when the class is first initialized.
 */
package com.zaltatro.common.share.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.sharesdk.ShareSdkLoader;
import com.zaltatro.common.sharesdk.platform.impl.PlatformSession;

public class ShareSession {
	static {
		ShareSdkLoader.init();
	}
	
	private PlatformSession platformSession;
	
	/**
	 * The session is created here and never reassigned, so setAppId changes the existing session
	 * rather than replacing it.
	 */
	public ShareSession(String appId, Context context) {
		platformSession = new PlatformSession(appId, context);
	}
	
	public void handleResponse(Intent intent, ShareHandler handler) {
		// A null handler throws here, before PlatformSession is reached.
		platformSession.handleResponse(intent, handler.getCallback());
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns whatever the session reports, so callers can tell whether it handled this
		// result.
		return platformSession.onActivityResult(requestCode, resultCode, data);
	}

	public boolean isInstalled() {
		return platformSession.isInstalled();
	}
	
	public void shareTo(Activity activity, String shareData, ShareHandler handler) {
		platformSession.shareTo(activity, shareData, handler.getCallback());
	}

	/**
	 * 调用平台分享
	 */
	public void startShare(Context context, ShareHandler handler) {
		platformSession.startShare(context, handler.getCallback());
	}

	public void setToken(String accessToken, String openId) {
		platformSession.setToken(accessToken, openId);
	}
	
	public void setAppId(String appId) {
		platformSession.setAppId(appId);
	}

	public void release() {
		// Guarded against null, but the session stays referenced, so calls made after release
		// still reach the released session.
		if (platformSession != null) {
			platformSession.release();
		}
	}
}
