/*
 * Second facade variant that forwards to its own PlatformShareV2 rather than PlatformShare. It
 * offers reset, a plain share, a typed share with a position, and activity-result forwarding,
 * after the SDK loader has run at class initialization.
 */
package com.zaltatro.common.share.facade;

import android.app.Activity;
import android.content.Intent;

import com.zaltatro.common.share.model.ShareItem;
import com.zaltatro.common.sharesdk.ShareSdkLoader;
import com.zaltatro.common.sharesdk.platform.impl.PlatformShareV2;

public class ShareLauncherV2 {
	static {
		// Runs before any instance is built, so PlatformShareV2 is never constructed before the
		// SDK loader.
		ShareSdkLoader.init();
	}
	
	private PlatformShareV2 platformShare = null;
	
	public ShareLauncherV2() {
		platformShare = new PlatformShareV2();
	}
	
	/**
	 * 重置状态
	 */
	public void reset() {
		platformShare.reset();
	}
	
	/**
	 * 调用平台分享
	 */
	public void share(Activity activity, ShareItem item, String shareContent,
			String title, String musicUrl, String coverUrl) {
		platformShare.share(activity, item, shareContent, title, musicUrl, coverUrl);
	}

	/**
	 * The type string and the position are passed through unchanged; this facade does not
	 * interpret them.
	 */
	public void shareWithType(Activity activity, String type, ShareItem item, String shareContent,
							  String title, String musicUrl, String coverUrl, int position) {
		platformShare.shareWithType(activity, type, item, shareContent, title, musicUrl, coverUrl, position);
	}
	
	/**
	 * onActivityResult
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards only to this instance's PlatformShareV2, so results must reach the same
		// launcher that started the share.
		platformShare.onActivityResult(requestCode, resultCode, data);
	}
}
