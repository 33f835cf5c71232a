/*
 * Thin facade over a PlatformShare owned by each launcher. The share methods, reset, setShowDialog
 * and onActivityResult forward straight to that instance; isAvailable is a static check that needs
 * no launcher. Loading the share SDK happens when the class is first initialized.
 */
package com.zaltatro.common.share.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.common.share.model.ShareItem;
import com.zaltatro.common.sharesdk.ShareSdkLoader;
import com.zaltatro.common.sharesdk.platform.impl.PlatformShare;

public class ShareLauncher {
	static {
		ShareSdkLoader.init();
	}
	
	/**
	 * Owned by this launcher alone, so reset and setShowDialog affect only this launcher's shares.
	 */
	private PlatformShare platformShare = null;
	
	public ShareLauncher() {
		platformShare = new PlatformShare();		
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
	 * 调用平台分享
	 */
	public void shareWithId(Activity activity, String extrainfo, ShareItem item, String shareContent,
						  String title, String musicUrl, String coverUrl) {
		// Takes extrainfo as the second argument, whereas shareAll takes it last, so check
		// argument order when switching between them.
		platformShare.shareWithId(activity, extrainfo, item, shareContent, title, musicUrl, coverUrl);
	}

	/**
	 * 调用平台分享
	 */
	public void shareAll(Activity activity, ShareItem item, String shareContent,
			String title, String musicUrl, String coverUrl, String extrainfo) {
		platformShare.shareAll(activity, item, shareContent, title, musicUrl, coverUrl, extrainfo);
	}
	
	/**
	 * onActivityResult
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hosts pass their Activity result here, and it reaches this launcher's PlatformShare
		// unchanged.
		platformShare.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 平台可用判断
	 */
	public static boolean isAvailable(Context context) {
		// Static and independent of any launcher instance.
		return PlatformShare.isAvailable(context);
	}
	/**
	 * 是否显示分享对话框
	 */
	public void setShowDialog(boolean isShow) {
		// Only changes this launcher's PlatformShare; other launchers keep their own setting.
		platformShare.setShowDialog(isShow);
	}
}
